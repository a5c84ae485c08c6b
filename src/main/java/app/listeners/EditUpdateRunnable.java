/*
 * Writes a finished edit back to one item and refreshes its row: content, status 2 and path are
 * set and the EditActivity's adapter is updated. The item is only changed while the activity is
 * neither finishing nor destroyed, so a closed screen leaves it untouched.
 */
package app.listeners;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.bean.SpeechEditItem;

public final class EditUpdateRunnable implements Runnable {
    public final SpeechEditPostCallback.SpeechEditQueryTask owner;
    public final SpeechEditItem item;
    public final String content;
    public final String path;

    public EditUpdateRunnable(SpeechEditPostCallback.SpeechEditQueryTask owner, SpeechEditItem item, String content, String path) {
        this.owner = owner;
        this.item = item;
        this.content = content;
        this.path = path;
    }

    @Override
    public final void run() {
        SpeechEditPostCallback post = this.owner.owner;
        if (!post.activity.isFinishing()) {
            EditActivity activity = post.activity;
            if (!activity.isDestroyed()) {
                SpeechEditItem item = this.item;
                item.content = content;
                item.status = 2;
                item.editPath = path;
                activity.itemAdapter.updateData(item);
            }
        }
    }
}
