/*
 * Starts the follow-up query for one speech-edit item: when run, and only if the owner's
 * EditActivity is neither finishing nor destroyed, it builds a SpeechEditQueryTask from the owner,
 * task, item and path and passes it to EditActivity.startQuery.
 */
package app.listeners;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.task.AudioAITask;

public final class EditSaveRunnable implements Runnable {
    public final SpeechEditPostCallback owner;
    public final AudioAITask task;
    public final SpeechEditItem item;
    public final String path;

    public EditSaveRunnable(SpeechEditPostCallback owner, AudioAITask task, SpeechEditItem item, String path) {
        this.owner = owner;
        this.task = task;
        this.item = item;
        this.path = path;
    }

    @Override
    public final void run() {
        EditActivity activity = this.owner.activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            EditActivity.startQuery(activity, new SpeechEditPostCallback.SpeechEditQueryTask(this.owner, this.task, this.item, this.path));
        }
    }
}
