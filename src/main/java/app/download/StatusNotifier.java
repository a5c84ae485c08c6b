/*
 * Carries a listener, a job and a status so a status change can be posted to a handler and
 * delivered later through onDownloadStatusChanged.
 */
package app.download;

public final class StatusNotifier implements Runnable {
    public final StatusListener listener;
    public final DownloadJob job;
    public final int status;

    public StatusNotifier(StatusListener listener,
                          DownloadJob job,
                          int status) {
        this.listener = listener;
        this.job = job;
        this.status = status;
    }

    @Override
    public void run() {
        listener.onDownloadStatusChanged(job, status);
    }
}
