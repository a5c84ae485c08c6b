package app.listeners;

import com.cyneria.aivoice.AudioTrimFormatActivity;

public final class DownloadProgressUpdater implements Runnable {
    public final AudioTrimFormatActivity.DownloadCallback owner;
    public final int percent;

    /**
     * percent is shown as given, e.g. 42 gives "下载中...42%"; progressDialog must already exist when
     * this runs.
     */
    public DownloadProgressUpdater(AudioTrimFormatActivity.DownloadCallback owner, int percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public final void run() {
        owner.activity.progressDialog.setContent("下载中..." + percent + "%");
    }
}
