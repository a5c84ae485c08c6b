/*
 * Writes one snapshot of downloaded, remaining, cached and total megabytes into the cloud
 * activity's labels, progress view and usage view when run. It does not check whether the activity
 * is finishing or destroyed, so it must only run while those views are still in use.
 */
package app.listeners;

import com.cyneria.aivoice.CloudActivity;

public final class CloudProgressRunnable implements Runnable {
    public final CloudActivity activity;
    public final int downloadedMb;
    public final int remainingMb;
    public final int cachedMb;
    public final int totalMb;

    public CloudProgressRunnable(CloudActivity activity, int downloadedMb, int remainingMb, int cachedMb, int totalMb) {
        this.activity = activity;
        this.downloadedMb = downloadedMb;
        this.remainingMb = remainingMb;
        this.cachedMb = cachedMb;
        this.totalMb = totalMb;
    }

    @Override
    public final void run() {
        CloudActivity activity = this.activity;

        activity.binding.tvUsed.setText(downloadedMb + "M");
        activity.binding.tvRemaining.setText(remainingMb + "M");
        activity.binding.tvCached.setText(cachedMb + "M");
        activity.binding.tvUsage.setText("(" + downloadedMb + "MB/" + totalMb + "MB)");

        // With totalMb 0 the progress update is skipped. Otherwise 30 of 200 gives 0.15; without
        // the 1.0f factor integer division would give 0.
        if (totalMb > 0) {
            activity.binding.progressView.setProgress(downloadedMb * 1.0f / totalMb);
        }

        activity.binding.usageView.setUsage(downloadedMb, totalMb);
    }
}
