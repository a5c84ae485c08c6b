/*
 * Saves the edited segments of a text result: they go into the task's audio2_text list when the
 * task has one, else into the MyFile's labelList, and DelayedAction kind 11 or 8 then runs on a
 * background thread.
 */
package app.listeners;

import android.view.View;

import app.delay.DelayedAction;
import app.thread.MainThreadPoster;
import com.cyneria.aivoice.TextResultActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.task.AudioAITask;

public final class TextResultSaveListener implements View.OnClickListener {
    public final TextResultActivity activity;

    public TextResultSaveListener(TextResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Runnable runnable;
        TextResultActivity activity = this.activity;
        AudioAITask task = activity.audioTask;
        if (task == null
                || task.result == null
                || task.result.audio2_text == null) {
            MyFile file = activity.myFile;
            // With neither a transcription result nor a file there is nothing to write, so the
            // click does nothing.
            if (file == null) {
                return;
            }
            file.labelList = activity.binding.textEditView.getSegList();
            runnable = new DelayedAction(8, this);
        } else {
            task.result.audio2_text.list = activity.binding.textEditView.getSegList();
            runnable = new DelayedAction(11, this);
        }
        MainThreadPoster.runInBackground(runnable);
    }
}
