/*
 * Finishes a download started from a CloudFilePage. Unless the page is already destroyed, it shows
 * a success toast, redraws the row at the stored position and hides the loading dialog.
 */
package app.cloudpage;

import com.cyneria.aivoice.view.media.CloudFilePage;

import app.download2.ToastUtils2;

public final class DownloadDoneRunnable implements Runnable {
    public final CloudFilePage.DownloadCallback holder;
    public final int position;

    public DownloadDoneRunnable(CloudFilePage.DownloadCallback callback, int position) {
        this.holder = callback;
        this.position = position;
    }

    @Override
    public final void run() {
        int i = CloudFilePage.initialValue;
        CloudFilePage filePage = holder.outer;
        if (!filePage.isPageDestroyed()) {
            ToastUtils2.show2("下载成功，您可以在文件夹中查看");
            // Only the one row at position is redrawn, so the rest of the list keeps its state.
            filePage.adapter.notifyItemChanged(position);
            filePage.loadingDialog.hide();
        }
    }
}
