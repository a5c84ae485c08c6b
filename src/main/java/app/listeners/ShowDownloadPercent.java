package app.listeners;

import com.cyneria.aivoice.SpeechEditHistoryActivity;

public final class ShowDownloadPercent implements Runnable {
    public final SpeechEditHistoryActivity.DownloadCallback owner;
    public final int percent;

    /**
     * percent is shown as given, e.g. 42 gives "下载中...42%"; progressDialog must already exist when
     * this runs.
     */
    public ShowDownloadPercent(SpeechEditHistoryActivity.DownloadCallback owner, int percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public final void run() {
        owner.owner.progressDialog.setContent("下载中..." + percent + "%");
    }
}
