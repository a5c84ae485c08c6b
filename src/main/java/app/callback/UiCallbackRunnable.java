package app.callback;

import app.download2.ToastUtils2;
import app.listeners.AudioResultDeleteTask;
import app.listeners.VideoProcessListener;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.VideoResultActivity;

/**
 * Runs one main-thread job picked by code; target must be the class that case casts to, or run()
 * throws ClassCastException.
 */
public final class UiCallbackRunnable implements Runnable {
    public final int code;
    public final Object target;

    public UiCallbackRunnable(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 2: {
                // The audio of the result page was removed from my files (BackgroundTaskRunnable
                // case 1); the page closes.
                AudioResultActivity activity = ((AudioResultDeleteTask) target).activity;
                activity.processing = false;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils2.show2("删除成功");
                    activity.finish();
                }
                break;
            }
            case 3: {
                // The video of the video result page was removed (app.selection.TaskRunnable case
                // 11); the page closes.
                VideoResultActivity activity = ((VideoProcessListener) target).activity;
                activity.processing = false;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtils2.show2("删除成功");
                    activity.finish();
                }
                break;
            }
            default:
                break;
        }
    }
}
