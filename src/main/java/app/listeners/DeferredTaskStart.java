/*
 * Starts an EditQueryTask for one edit item when run is called, but only while the owner's
 * EditActivity is neither finishing nor destroyed. Otherwise the task, item and output name are
 * dropped and no query starts.
 */
package app.listeners;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.task.AudioAITask;

public final class DeferredTaskStart implements Runnable {
    public final EditPostCallback owner;
    public final AudioAITask task;
    public final SpeechEditItem item;
    public final String outputName;

    public DeferredTaskStart(EditPostCallback owner, AudioAITask task, SpeechEditItem item, String outputName) {
        this.owner = owner;
        this.task = task;
        this.item = item;
        this.outputName = outputName;
    }

    @Override
    public final void run() {
        // The lifecycle check happens at run time rather than at construction, because the
        // activity may have closed while this runnable was waiting.
        EditPostCallback cb = this.owner;
        EditActivity activity = cb.activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            EditActivity.startQuery(activity, new EditQueryTask(cb, task, item, outputName));
        }
    }
}
