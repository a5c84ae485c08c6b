/*
 * Receives the server reply to one speech-edit request: on success it builds an AudioAITask for
 * the edited span and posts DeferredTaskStart to the main thread, and on failure it posts
 * IndexedRunnable kind 2 with the message.
 */
package app.listeners;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.task.AudioAITask;

import app.callbacks.IndexedRunnable;
import okhttp3.Response;
import app.thread.MainThreadPoster;

public final class EditPostCallback implements PostCallback {
    public final EditActivity activity;
    public final SpeechEditItem item;
    public final String text;

    public EditPostCallback(EditActivity activity, SpeechEditItem item, String text) {
        this.activity = activity;
        this.item = item;
        this.text = text;
    }

    @Override
    public final void onSuccess(Response response) {
        AudioFile audioFile = new AudioFile();
        SpeechEditItem item = this.item;
        audioFile.path = item.path;
        // The span's length is end minus start, for example 4700 - 1200 = 3500 in the item's time
        // unit.
        audioFile.duration = item.endTime - item.startTime;
        AudioAITask aiTask = EditActivity.createTask(this.activity, response, audioFile);
        MainThreadPoster.runOnMainThread(new DeferredTaskStart(this, aiTask, this.item, this.text));
    }

    @Override
    public final void onFailed(String msg) {
        MainThreadPoster.runOnMainThread(new IndexedRunnable(this, this.item, msg, 2));
    }
}
