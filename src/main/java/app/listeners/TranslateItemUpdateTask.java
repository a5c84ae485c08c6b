/*
 * Writes a finished translation into the chat list on the main thread. It reads the target text
 * from the task result and replaces the item at the stored position with the original and
 * translated text. Nothing is written if the translate screen is closing.
 */
package app.listeners;

import com.cyneria.aivoice.bean.task.AudioAITask;

public final class TranslateItemUpdateTask implements Runnable {
    public final TranslateResultCallback.TranslateQueryTask holder;
    public final int position;
    public final String originalText;
    public final AudioAITask task;
    public TranslateItemUpdateTask(TranslateResultCallback.TranslateQueryTask holder, int position, String originalText, AudioAITask task) {
        this.holder = holder;
        this.position = position;
        this.originalText = originalText;
        this.task = task;
    }

    @Override
    public void run() {
        if (holder.owner.activity.isFinishing() || holder.owner.activity.isDestroyed()) {
            return;
        }
        String targetText = task.result.text_translate.target_text;
        holder.owner.activity.chatAdapter.changeItemText(position, originalText, targetText);
    }
}
