package app.ui.listener;

import com.cyneria.aivoice.view.page.MinePage;

import app.ui.binding.MinePageBinding;

/**
 * MB 进度更新
 */
public final class DownloadProgressUpdater implements Runnable {
    public final MinePage page;
    public final int downloaded;
    public final int total;

    public DownloadProgressUpdater(MinePage page, int downloaded, int total) {
        this.page = page;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public final void run() {
        MinePageBinding binding = page.binding;
        binding.downloadText.setText(downloaded + "MB/" + total + "MB");

        if (total > 0) {
            binding.downloadProgress.setProgress(downloaded * 1.0f / total);
        }
    }
}
