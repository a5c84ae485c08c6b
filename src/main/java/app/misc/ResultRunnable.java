package app.misc;

import app.listeners.MultiMediaConcatListener;
import app.util.CommonUtils;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.MultiMediaSelectActivity;
import com.cyneria.aivoice.bean.MyFile;

/**
 * Runs one main-thread job picked by code; target and argument must be the types that case casts
 * to, or run() throws ClassCastException.
 */
public final class ResultRunnable implements Runnable {
    public final int code;
    public final Object target;
    public final Object argument;

    public ResultRunnable(int code, Object target, Object argument) {
        this.code = code;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (code) {
            case 5: {
                // The picked clips were joined (BackgroundTaskRunnable case 5): the result page
                // opens, as after ConcatActivity (ArgRunnable case 1).
                MultiMediaSelectActivity activity = ((MultiMediaConcatListener) target).activity;
                MyFile myFile = (MyFile) argument;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                activity.dismissLoading();
                int useTime = CommonUtils.fetchUseTimes();
                // The rating prompt shows on uses 1, 3 and 5 while the app is not rated.
                AudioResultActivity.start(activity, myFile, useTime % 2 == 1 && useTime <= 5 && !CommonUtils.isRated());
                break;
            }
            default:
                break;
        }
    }
}
