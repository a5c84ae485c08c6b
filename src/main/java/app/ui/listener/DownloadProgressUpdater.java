/*
 * Runnable that writes a downloaded/total megabyte label and a fractional progress onto the
 * MinePage binding.
 */
package app.ui.listener;

import com.cyneria.aivoice.view.page.MinePage;

import app.ui.binding.MinePageBinding;

/**
 * MB 进度更新
 */
public final class DownloadProgressUpdater implements Runnable {
    public final MinePageBinding binding;
    public final int downloaded;
    public final int total;

    public DownloadProgressUpdater(MinePageBinding binding, int downloaded, int total) {
        this.binding = binding;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public final void run() {
        binding.tvCloudTotal.setText(downloaded + "MB/" + total + "MB");

        if (total > 0) {
            // Progress is the float ratio, so 30 of 120 gives 0.25; the zero check keeps division
            // by zero out of it.
            binding.cloudUseProgress.setProgress(downloaded * 1.0f / total);
        }
    }
}
