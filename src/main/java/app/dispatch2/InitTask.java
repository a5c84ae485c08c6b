package app.dispatch2;

import app.cloudpage.MonthFilterClickListener;
import app.thread.MainThreadPoster;

/**
 * Runs one small job picked by code; target must be the class that case casts to, or run() throws
 * ClassCastException. Case 19 is the cloud file page's month filter (background).
 */
public final class InitTask implements Runnable {
    public final int code;
    public final Object target;

    public InitTask(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 19: {
                // Files of the month (or, for 全部, the year) the page labels show; MultiTaskRunnable
                // case 9 puts them in the list on the main thread.
                MonthFilterClickListener.PagingCallback callback = (MonthFilterClickListener.PagingCallback) target;
                MainThreadPoster.post(new MultiTaskRunnable(9, callback, callback.outer.page.loadSelectedFiles()));
                break;
            }
            default:
                break;
        }
    }
}
