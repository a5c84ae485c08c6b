/*
 * Carries the result of posting a sentence task over to the main thread, where run() switches on
 * kind. Only kind 1 does work; any other kind does nothing. The task, item and output name are
 * handed on unchanged to the poll callback.
 */
package app.media.source;

import app.listeners.EditTaskCallback;
import app.listeners.TtsQueryCallback;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.task.AudioAITask;

/**
 * Main-thread step after a sentence task was posted, picked by kind. Kind 1 (EditTaskCallback):
 * the voice-clone task is polled (TtsQueryCallback) unless the edit screen is closing.
 */
public final class EditTaskUpdateTask implements Runnable {
    public final Object owner;
    public final AudioAITask task;
    public final SpeechEditItem item;
    public final String outputName;
    public final int kind;

    public EditTaskUpdateTask(Object owner, AudioAITask task, SpeechEditItem item, String outputName, int kind) {
        this.owner = owner;
        this.task = task;
        this.item = item;
        this.outputName = outputName;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                EditTaskCallback callback = (EditTaskCallback) owner;
                EditActivity activity = callback.activity;
                // This is checked on the main thread just before polling starts, so a screen that
                // closed while this job was queued starts no poll.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    EditActivity.startQuery(activity, new TtsQueryCallback(callback, task, item, outputName));
                }
                break;
            }
            default:
                break;
        }
    }
}
