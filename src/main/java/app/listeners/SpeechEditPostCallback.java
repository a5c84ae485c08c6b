/*
 * Handles the server reply for one speech-edit item. A successful post becomes an AudioAITask, and
 * an EditSaveRunnable is posted to the main thread; a failure is posted as an AsyncResultRunnable
 * in mode 1. The nested query task acts on the finished AI task: a result status of 3 sets the
 * item's status to 3, otherwise the generated audio is downloaded into the edit save directory and
 * an update is posted to the main thread.
 */
package app.listeners;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;

import app.dispatch2.AsyncResultRunnable;
import app.download2.DownloadManager;
import app.download2.FileUtils;
import okhttp3.Response;
import app.thread.MainThreadPoster;

public final class SpeechEditPostCallback implements PostCallback {
    public final EditActivity activity;
    public final SpeechEditItem item;
    public final String text;

    public SpeechEditPostCallback(
            EditActivity activity,
            SpeechEditItem item,
            String text) {
        this.activity = activity;
        this.item = item;
        this.text = text;
    }

    @Override
    public void onSuccess(Response response) {
        // 文件信息
        AudioFile file = new AudioFile();
        file.path = item.path;
        // The duration is the item's span; for example, start 1000 and end 4500 give 3500, in the
        // same unit.
        file.duration = item.endTime - item.startTime;
        AudioAITask task = EditActivity.createTask(activity, response, file);
        EditSaveRunnable runnable = new EditSaveRunnable(this, task, item, this.text);
        MainThreadPoster.post(runnable);
    }

    @Override
    public void onFailed(String msg) {
        MainThreadPoster.post(new AsyncResultRunnable(this, this.item, msg, 1));
    }

    public static final class SpeechEditQueryTask extends QueryAITask {
        public final SpeechEditPostCallback owner;
        public final SpeechEditItem item;
        public final String text;

        public SpeechEditQueryTask(
                SpeechEditPostCallback owner,
                AudioAITask task,
                SpeechEditItem item,
                String text) {
            super(task);
            this.owner = owner;
            this.item = item;
            this.text = text;
        }

        @Override
        public void onFinish(AudioAITask task) {
            if (task.result.status == 3) {
                item.status = 3;
                owner.activity.itemAdapter.updateData(item);
                return;
            }
            // The save directory string and the URL's last segment are joined with no separator
            // added between them.
            String filePath = owner.activity.editData.getFileSaveDir() + FileUtils.getLastSegment(task.result.clone_tts.url);
            boolean downloadResult = DownloadManager.InstanceHolder.INSTANCE
                    .downloadToFile(
                            task.result.clone_tts.url,
                            filePath);
            // A failed download marks the item the same way as a failed task, with status 3.
            if (downloadResult) {
                EditUpdateRunnable runnable = new EditUpdateRunnable(this, item, text, filePath);
                MainThreadPoster.post(runnable);
            } else {
                item.status = 3;
                owner.activity.itemAdapter.updateData(item);
            }
        }
    }
}
