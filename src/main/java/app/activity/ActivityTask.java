package app.activity;

import com.cyneria.aivoice.AudioTrimFormatActivity;

/**
 * Runs one small job on an Activity, picked by code; target must be the class that case casts to.
 */
public final class ActivityTask implements Runnable {
    public final int code;
    public final Object target;

    public ActivityTask(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
        case 3: {
            // A cloud file could not be fetched for the trim and format screen; the toast was shown
            // by the fetch (ActionRunnable case 1), the busy dialog goes away here.
            AudioTrimFormatActivity activity = (AudioTrimFormatActivity) target;
            if (!activity.isFinishing() && !activity.isDestroyed() && activity.progressDialog != null) {
                activity.progressDialog.hide();
            }
            break;
        }
        default:
            break;
        }
    }
}
