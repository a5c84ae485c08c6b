/*
 * Finishes a voice-clone query for one edit item. If the result status is 3, the item is given
 * status 3 and refreshed in the list. Otherwise the cloned audio is downloaded into the edit
 * data's save directory and handed to a SpeechEditSaveTask on the main thread. A failed download
 * also gives the item status 3.
 */
package app.listeners;

import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;
import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.thread.MainThreadPoster;

/**
 * query task for clone voice, downloads the synthesized audio when done
 */
public final class TtsQueryCallback extends QueryAITask {
    public final EditTaskCallback callback;
    public final SpeechEditItem item;
    public final String outputName;

    public TtsQueryCallback(EditTaskCallback callback, AudioAITask task, SpeechEditItem item, String outputName) {
        super(task);
        this.callback = callback;
        this.item = item;
        this.outputName = outputName;
    }

    @Override
    public final void onFinish(AudioAITask result) {
        EditTaskCallback cb = this.callback;
        SpeechEditItem item = this.item;
        if (result.result.status == 3) {
            item.status = 3;
            cb.activity.itemAdapter.updateData(item);
        } else {
            // The local file name is the last segment of the clone URL, placed under the edit
            // data's save directory.
            String localPath = cb.activity.editData.getFileSaveDir() + FileUtils.getLastSegment(result.result.clone_tts.url);
            // The boolean result of downloadToFile decides the outcome: true hands the local path
            // on for saving, and false marks the item with status 3.
            if (DownloadManager.InstanceHolder.INSTANCE.downloadToFile(result.result.clone_tts.url, localPath)) {
                MainThreadPoster.post(new SpeechEditSaveTask(this, item, outputName, localPath));
            } else {
                item.status = 3;
                cb.activity.itemAdapter.updateData(item);
            }
        }
    }
}
