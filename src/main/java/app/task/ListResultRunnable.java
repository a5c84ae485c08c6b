package app.task;

import java.util.List;

import app.cloudpage.CloudSelectView;
import app.cloudpage.SelectYearClickListener;

/**
 * Runs one main-thread job with a list picked by code; target and list must be the types that
 * case casts to, or run() throws ClassCastException.
 */
public final class ListResultRunnable implements Runnable {
    public final int code;
    public final Object target;
    public final List list;

    public ListResultRunnable(int code, Object target, List list) {
        this.code = code;
        this.target = target;
        this.list = list;
    }

    @Override
    public final void run() {
        switch (code) {
            case 5: {
                // Cloud files of the year picked in the cloud picker (MainDispatchRunnable case
                // 12), the twin of app.listeners.DispatchTask case 5 for the month.
                CloudSelectView page = ((SelectYearClickListener.DateClickHandler) target).outer.page;
                if (!page.isPageDestroyed()) {
                    page.adapter.setData(list);
                }
                break;
            }
            default:
                break;
        }
    }
}
