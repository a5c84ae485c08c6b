/*
 * Wraps a DownloadJob in a Runnable whose run method performs no work.
 */
package app.download;

public final class DownloadInfoReporter implements Runnable {
    public final DownloadJob task;

    public DownloadInfoReporter(DownloadJob task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Nothing to report.
    }
}
