package app.listeners;

import com.cyneria.aivoice.TextToAudioActivity;

import app.cloudpage.MusicSelectCallback;
import app.download2.DownloadManager;

public final class DownloadProgressRunnable implements Runnable {
    public final DownloadManager.DownloadListener callback;
    public final int progress;
    public final int action;

    public DownloadProgressRunnable(DownloadManager.DownloadListener callback, int progress, int action) {
        this.action = action;
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // Action 0 expects a TextToAudioActivity.DownloadCallback and shows a percentage, e.g. 42
        // gives "下载中...42%". Any other action expects a MusicSelectCallback. A mismatched callback type
        // throws ClassCastException.
        switch (action) {
            case 0:
                ((TextToAudioActivity.DownloadCallback) callback).outer.progressDialog.setContent("下载中..." + progress + "%");
                break;
            default:
                ((MusicSelectCallback) (Object) callback).page.templateAdapter.notifyItemDownloadFinish(progress);
                break;
        }
    }
}
