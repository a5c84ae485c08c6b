/*
 * Handles the edit-done click on the transcript screen. It locks the text view back to read-only
 * and restores the action buttons, then copies the edited sentences into the data object that
 * matches the current function type and schedules the save. The view changes run before any early
 * return, so the screen leaves edit mode even when nothing is saved.
 */
package app.listeners;

import android.view.View;

import app.selection.DispatchTask;
import com.cyneria.aivoice.AliAudioTextActivity;
import com.cyneria.aivoice.bean.TextFunItem;
import com.blankj.utilcode.util.KeyboardUtils;
import app.thread.MainThreadPoster;

public final class AliTextSaveListener implements View.OnClickListener {
    public final AliAudioTextActivity activity;

    public AliTextSaveListener(AliAudioTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AliAudioTextActivity a = activity;
        Runnable c;

        KeyboardUtils.hideSoftInput(a);
        a.binding.textListView.setSelected(false);
        // Removing the key listener stops typing into the view; EnableEditListener installs one
        // taken from a fresh EditText.
        a.binding.textListView.setKeyListener(null);
        a.binding.textListView.setTextColor(0xff8c909f);

        a.binding.editDoneButton.setVisibility(View.INVISIBLE);
        a.binding.editButton.setVisibility(View.VISIBLE);
        a.binding.exportButton.setVisibility(View.VISIBLE);
        a.binding.shareButton.setVisibility(View.VISIBLE);

        if (a.currentFunction == null) return;

        if (a.currentFunction.type == TextFunItem.FuncType.ORIGIN && a.asrData != null) {
            // The edited sentences replace those of transcript 0 only; any other transcripts keep
            // what they held.
            a.asrData.transcripts.get(0).sentences = a.binding.textListView.getSentenceList();
            // The task takes priority over a local file; with neither, no save runs.
            if (a.audioTask != null) {
                c = new BackgroundTaskRunnable(0, this);
            } else if (a.myFile != null) {
                // With a local file, the JSON is written here on the click thread, before
                // DispatchTask case 2 is scheduled.
                a.asrData.saveToJson(a.myFile.paraformerResult);
                c = new DispatchTask(2, this);
            } else return;
        } else if (a.currentFunction.type == TextFunItem.FuncType.ASK && a.summaryData != null) {
            a.summaryData.updateSentence(a.binding.textListView.getSentenceList());
            c = new BackgroundTaskRunnable(0, this);
        } else if (a.currentFunction.type == TextFunItem.FuncType.FORMAL && a.polishData != null) {
            a.polishData.updateSentence(a.binding.textListView.getSentenceList());
            c = new BackgroundTaskRunnable(0, this);
        } else if (a.currentFunction.type == TextFunItem.FuncType.CHAPTER) {
            // CHAPTER with no chapter data returns without saving, the same outcome as any type
            // whose data object is null.
            if (a.chapterData == null) return;
            a.chapterData.updateSentence(a.binding.textListView.getSentenceList());
            c = new BackgroundTaskRunnable(0, this);
        } else return;
        MainThreadPoster.runOnBackground(c);
    }
}
