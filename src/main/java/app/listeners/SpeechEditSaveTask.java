/*
 * Stores a finished speech edit on its item and refreshes that row in the adapter, unless the edit
 * screen is finishing or destroyed.
 */
package app.listeners;

import com.cyneria.aivoice.bean.SpeechEditItem;

public final class SpeechEditSaveTask implements Runnable {
    public final TtsQueryCallback task;
    public final SpeechEditItem item;
    public final String content;
    public final String editPath;

    public SpeechEditSaveTask(TtsQueryCallback task, SpeechEditItem item, String content, String editPath) {
        this.task = task;
        this.item = item;
        this.content = content;
        this.editPath = editPath;
    }

    @Override
    public void run() {
        var callback = task.callback;
        if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
            // Runs before the new content and editPath are assigned, so it acts on the item's
            // previous edit; status then becomes 2.
            item.deleteEditedData();
            item.status = 2;
            item.content = content;
            item.editPath = editPath;
            callback.activity.itemAdapter.updateData(item);
        }
    }
}
