package app.cloud;

import app.cloudpage.CloudSelectView;

/**
 * Runs one background job of the cloud pages picked by code; target must be the type that case
 * casts to, or run() throws ClassCastException.
 */
public final class CloudInitTask implements Runnable {
    public final int code;
    public final Object target;

    public CloudInitTask(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 16: {
                // First load of the cloud picker: the files of the current month.
                CloudSelectView.loadCurrentMonthFiles((CloudSelectView) target);
                break;
            }
            default:
                break;
        }
    }
}
