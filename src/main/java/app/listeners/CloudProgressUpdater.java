/*
 * Pushes a megabyte snapshot into the cloud activity's usage summary, labels, progress view and
 * usage view, with no lifecycle check. The summary text is written first and the three labels
 * after it.
 */
package app.listeners;

import com.cyneria.aivoice.CloudActivity;

public final class CloudProgressUpdater implements Runnable {
    public final CloudActivity activity;
    public final int downloadedMb;
    public final int totalMb;
    public final int remainingMb;

    /**
     * The argument order differs from the other cloud progress runnables: total comes right after
     * downloaded, ahead of remaining and cached. Swapping values here silently mislabels the
     * views.
     */
    public CloudProgressUpdater(CloudActivity activity, int downloadedMb, int totalMb, int remainingMb, int cachedMb) {
        this.activity = activity;
        this.downloadedMb = downloadedMb;
        this.totalMb = totalMb;
        this.remainingMb = remainingMb;
        this.cachedMb = cachedMb;
    }

    /**
     * Declared after the constructor but still assigned by it, as every final field must be.
     */
    public final int cachedMb;

    @Override
    public final void run() {
        CloudActivity cloudActivity = activity;
        cloudActivity.binding.tvUsage.setText("(" + downloadedMb + "MB/" + totalMb + "MB)");

        cloudActivity.binding.tvUsed.setText(downloadedMb + "M");
        cloudActivity.binding.tvRemaining.setText(remainingMb + "M");
        cloudActivity.binding.tvCached.setText(cachedMb + "M");

        // totalMb 0 skips the fraction, so the progress view keeps its previous value.
        if (totalMb > 0) {
            cloudActivity.binding.progressView.setProgress(downloadedMb * 1.0f / totalMb);
        }

        cloudActivity.binding.usageView.setUsage(downloadedMb, totalMb);
    }
}
