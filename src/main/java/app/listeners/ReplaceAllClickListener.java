/*
 * Replaces every current search match in the transcript text list with the text in the replace
 * box, then reruns the search from the first match. The edited sentences are then saved into
 * whichever data set the current text function shows, using a background runnable chosen by
 * function type. If there is no current function, or the data for its type is missing, the edit
 * stays only in the views.
 */
package app.listeners;

import android.view.View;

import app.dispatch.DispatchRunnable2;
import app.dispatch2.SwitchRunnable;
import app.selection.DispatchTask;
import app.thread.MainThreadPoster;
import app.view.SentenceView;

import com.cyneria.aivoice.AliAudioTextActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.SearchResult;
import com.cyneria.aivoice.bean.TextFunItem;
import com.cyneria.aivoice.view.text.TextListView;

import java.util.ArrayList;
import java.util.Iterator;

public final class ReplaceAllClickListener implements View.OnClickListener {
    public final AliAudioTextActivity activity;

    public ReplaceAllClickListener(AliAudioTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final AliAudioTextActivity activity = this.activity;
        TextListView textListView = activity.binding.textListView;
        String replaceText = activity.binding.replaceEdit.getText().toString();
        ArrayList<SearchResult> results = textListView.searchResults;
        Runnable runnable = null;
        if (!results.isEmpty()) {
            // Each match edits its sentence view's current text using the start and end stored by
            // the search, from the last match back, so the offsets of earlier matches still hold.
            Iterator it = new java.util.LinkedList<>(results).descendingIterator();
            while (true) {
                boolean hasNext = it.hasNext();
                if (!hasNext) {
                    break;
                }
                SearchResult searchResult = (SearchResult) it.next();
                SentenceView sentenceView = (SentenceView) textListView.sentenceViews.get(searchResult.index);
                // Matches in views with no sentence are skipped, and their text is left unchanged.
                if (sentenceView.sentence == null) {
                    continue;
                } else {
                    StringBuilder stringBuilder = new StringBuilder(sentenceView.text);
                    stringBuilder.replace(searchResult.start, searchResult.end, replaceText);
                    sentenceView.text = stringBuilder.toString();
                }
            }
        }
        TextListView textListView2 = activity.binding.textListView;
        String keyword = activity.binding.searchView.getSearchText();
        // After replace-all the position resets to the first match, and the counter shows 0
        // against the new match count.
        int matchCount = textListView2.highlightMatches(0, keyword);
        activity.binding.searchView.updateIndexText(0, matchCount);
        TextFunItem textFunItem = activity.currentFunction;
        if (textFunItem == null) {
            return;
        }
        final TextFunItem.FuncType type = textFunItem.type;
        if (type == TextFunItem.FuncType.ORIGIN && activity.asrData != null) {
            // The first transcript must exist; its sentences are replaced by the list read back
            // from the views.
            activity.asrData.transcripts.get(0).sentences = activity.binding.textListView.getSentenceList();
            if (activity.audioTask != null) {
                // With an audio task nothing is written to a file here; only the runnable is
                // posted.
                runnable = new DispatchRunnable2(4, this);
            } else {
                MyFile myFile = activity.myFile;
                if (myFile == null) {
                    return;
                }
                // With no audio task, the ASR data is written to the file's paraformerResult
                // before the runnable is posted. With no file, nothing is saved, though the
                // sentences were already set in memory above.
                activity.asrData.saveToJson(myFile.paraformerResult);
                runnable = new SwitchRunnable(2, this);
            }
        } else if (type == TextFunItem.FuncType.ASK && activity.summaryData != null) {
            activity.summaryData.updateSentence(activity.binding.textListView.getSentenceList());
            // ASK, FORMAL and CHAPTER each update their own data and then post the same runnable.
            runnable = new DispatchTask(3, this);
        } else if (type == TextFunItem.FuncType.FORMAL && activity.polishData != null) {
            activity.polishData.updateSentence(activity.binding.textListView.getSentenceList());
            runnable = new DispatchTask(3, this);
        } else if (type == TextFunItem.FuncType.CHAPTER) {
            if (activity.chapterData == null) {
                return;
            } else {
                activity.chapterData.updateSentence(activity.binding.textListView.getSentenceList());
                runnable = new DispatchTask(3, this);
            }
        } else {
            return;
        }
        MainThreadPoster.runInBackground(runnable);
    }
}
