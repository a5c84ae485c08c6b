package app.callbacks;

import app.download2.ToastUtils2;
import app.listeners.EditPostCallback;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.bean.SpeechEditItem;

/**
 * Runs one main-thread job picked by kind; target and the two values must be the types that case
 * casts to, or run() throws ClassCastException. Kind 2: posting a sentence edit failed.
 */
public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public IndexedRunnable(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // The sentence is shown as failed with the reason, unless the screen is closing.
                EditPostCallback callback = (EditPostCallback) target;
                SpeechEditItem item = (SpeechEditItem) first;
                String message = (String) second;
                EditActivity activity = callback.activity;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                item.status = 3;
                activity.itemAdapter.updateData(item);
                ToastUtils2.show2(message);
                break;
            }
            default:
                break;
        }
    }
}
