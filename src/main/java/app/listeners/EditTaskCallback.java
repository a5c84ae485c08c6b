/*
 * Receives the server reply for one speech-edit item and moves the follow-up work to the main
 * thread. A failure posts an AsyncResultRunnable with the item and message. A success builds an
 * AudioAITask from the response and posts an EditTaskUpdateTask of kind 1 that carries the output
 * name.
 */
package app.listeners;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.task.AudioAITask;
import app.dispatch2.AsyncResultRunnable;
import app.media.source.EditTaskUpdateTask;
import app.thread.MainThreadPoster;

public final class EditTaskCallback implements PostCallback {
    public final EditActivity activity;
    public final SpeechEditItem item;
    public final String outputName;

    public EditTaskCallback(EditActivity act, SpeechEditItem item1, String outputName) {
        this.activity = act;
        this.item = item1;
        this.outputName = outputName;
    }

    @Override
    public final void onFailed(String errMsg) {
        AsyncResultRunnable runnable = new AsyncResultRunnable(this, item, errMsg, 0);
        MainThreadPoster.post(runnable);
    }

    @Override
    public final void onSuccess(okhttp3.Response resp) {
        AudioFile audioFile = new AudioFile();
        audioFile.path = item.path;
        // Duration is the item's time span; for example, a startTime of 1000 and an endTime of
        // 4500 give 3500.
        audioFile.duration = item.endTime - item.startTime;
        AudioAITask task = EditActivity.createTask(activity, resp, audioFile);
        SpeechEditItem itemCopy = item;
        String name = outputName;
        MainThreadPoster.post(new EditTaskUpdateTask(this, task, itemCopy, name, 1));
    }
}
