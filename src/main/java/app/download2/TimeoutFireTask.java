/*
 * Counts a successful download on the counter it shares with TimeoutCheckTask and opens the result
 * page only when the count exactly equals expected. For expected 3, the third completion opens it
 * and later ones do not. Unlike the failure task, it leaves the progress dialog alone.
 */
package app.download2;

import app.listeners.DenoiseDoneCallback;

public final class TimeoutFireTask implements Runnable {
    public final int[] counter;
    public final DownloadManager.TimeoutTarget target;
    public final int expected;

    public TimeoutFireTask(int[] counter, DownloadManager.TimeoutTarget timeoutTarget, String url, String filePath, int expected) {
        this.counter = counter;
        this.target = timeoutTarget;
        this.expected = expected;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int[] counter = this.counter;
        counter[0] = counter[0] + 1;
        if (this.expected == this.counter[0]) {
            ((DenoiseDoneCallback) this.target).openResultPage();
        }
    }
}
