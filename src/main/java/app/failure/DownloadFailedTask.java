package app.failure;

import app.cloudpage.CloudPlayClickListener;
import app.download2.ToastUtils2;

/**
 * Runs one main-thread job after a failed download, picked by code; target must be the type that
 * case casts to, or run() throws ClassCastException.
 */
public final class DownloadFailedTask implements Runnable {
    public final int code;
    public final Object target;

    public DownloadFailedTask(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 17: {
                // A cloud file could not be fetched for playback in the cloud picker.
                CloudPlayClickListener listener = (CloudPlayClickListener) target;
                if (!listener.page.isPageDestroyed()) {
                    ToastUtils2.show2("下载失败");
                    listener.page.loadingDialog.hide();
                }
                break;
            }
            default:
                break;
        }
    }
}
