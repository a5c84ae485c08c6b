/*
 * Finishes one speech-edit query started from EditPostCallback by picking a runnable for the main
 * thread: ActionRunnable kind 4 when the result status is 3, ArgRunnable kind 2 when fetching the
 * edited audio fails, and MultiEventRunnable kind 1 after the item is updated.
 */
package app.listeners;

import app.audio.events.MultiEventRunnable;
import app.dispatch2.ArgRunnable;
import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.media.source.ActionRunnable;
import app.thread.MainThreadPoster;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;

public final class EditQueryTask extends QueryAITask {
    public final EditPostCallback post;
    public final SpeechEditItem item;
    public final String text;

    public EditQueryTask(EditPostCallback post, AudioAITask task, SpeechEditItem item, String text) {
        super(task);
        this.post = post;
        this.item = item;
        this.text = text;
    }

    @Override
    public final void onFinish(AudioAITask task) {
        Runnable runnable;
        SpeechEditItem item = this.item;
        if (task.result.status == 3) {
            runnable = new ActionRunnable(4, this, item);
        } else {
            EditActivity activity = this.post.activity;
            // The save dir and the URL's last segment are joined as they are, with no separator
            // added between them.
            String path = activity.editData.getFileSaveDir() + FileUtils.getLastSegment(task.result.edit_speech.url);
            boolean success = DownloadManager.InstanceHolder.INSTANCE.downloadToFile(task.result.edit_speech.url, path);
            if (!success) {
                runnable = new ArgRunnable(2, this, item);
            } else {
                // Old edit data is cleared first, and content, status 2 and the new path are
                // written only after the download succeeded, so a failed fetch leaves the item as
                // it was.
                item.deleteEditedData();
                item.content = text;
                item.status = 2;
                item.editPath = path;
                runnable = new MultiEventRunnable(1, this, item);
            }
        }
        MainThreadPoster.runOnMainThread(runnable);
    }
}
