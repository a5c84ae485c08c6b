/*
 * Holds one reading of downloaded, remaining, cached and total megabytes, all final. When run, it
 * writes them into the cloud activity's three labels, its usage summary, its progress view and its
 * usage view. Before touching any view it checks the activity's lifecycle.
 */
package app.listeners;

import com.cyneria.aivoice.CloudActivity;

public final class CloudProgressPostRunnable implements Runnable {
    public final CloudActivity activity;
    public final int downloadedMb;
    public final int remainingMb;
    public final int cachedMb;
    public final int totalMb;

    public CloudProgressPostRunnable(CloudActivity activity, int downloadedMb, int remainingMb, int cachedMb, int totalMb) {
        this.activity = activity;
        this.downloadedMb = downloadedMb;
        this.remainingMb = remainingMb;
        this.cachedMb = cachedMb;
        this.totalMb = totalMb;
    }

    @Override
    public final void run() {
        CloudActivity cloudActivity = activity;

        // Returns before any view update once the activity is finishing or destroyed, so a late
        // run does not write into a screen that is going away.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        cloudActivity.binding.tvUsed.setText(downloadedMb + "M");
        cloudActivity.binding.tvRemaining.setText(remainingMb + "M");
        cloudActivity.binding.tvCached.setText(cachedMb + "M");
        // Example: downloadedMb 120 and totalMb 500 render as "(120MB/500MB)".
        cloudActivity.binding.tvUsage.setText("(" + downloadedMb + "MB/" + totalMb + "MB)");

        // Guards the division. With totalMb 0 the progress view keeps its old value. With 120 of
        // 500 it is set to 0.24, because the 1.0f factor forces float division.
        if (totalMb > 0) {
            cloudActivity.binding.progressView.setProgress(downloadedMb * 1.0f / totalMb);
        }

        // usageView receives the raw counts without the guard, including a totalMb of 0.
        cloudActivity.binding.usageView.setUsage(downloadedMb, totalMb);
    }
}
