/*
 * Counts a failed download toward the shared total. It increments the counter, always hides the
 * activity's progress dialog, and opens the result page only when the count equals expected. With
 * expected 2, one failure hides the dialog, and the second completion of either kind opens the
 * page.
 */
package app.download2;

import app.listeners.DenoiseDoneCallback;

public final class TimeoutCheckTask implements Runnable {
    public final int[] counter;
    public final DownloadManager.TimeoutTarget target;
    public final int expected;

    public TimeoutCheckTask(int[] counter, DownloadManager.TimeoutTarget timeoutTarget, String url, int expected, int errorCode) {
        this.counter = counter;
        this.target = timeoutTarget;
        this.expected = expected;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int[] counter = this.counter;
        counter[0] = counter[0] + 1;
        DownloadManager.TimeoutTarget timeoutTarget = this.target;
        ((DenoiseDoneCallback) timeoutTarget).activity.progressDialog.hide();
        if (this.expected == this.counter[0]) {
            ((DenoiseDoneCallback) timeoutTarget).openResultPage();
        }
    }
}
