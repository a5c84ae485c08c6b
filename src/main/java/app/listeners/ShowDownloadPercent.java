package app.listeners;

import com.cyneria.aivoice.SpeechEditHistoryActivity$DownloadCallback;

public final class ShowDownloadPercent implements Runnable {
    public final SpeechEditHistoryActivity$DownloadCallback owner;
    public final int percent;

    /**
     * percent is shown as given, e.g. 42 gives "下载中...42%"; loadingDialog must already exist when
     * this runs.
     */
    public ShowDownloadPercent(SpeechEditHistoryActivity$DownloadCallback owner, int percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public final void run() {
        owner.this$0.loadingDialog.setContent("下载中..." + percent + "%");
    }
}
