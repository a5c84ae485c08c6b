/*
 * Turns download callbacks into a completion count shared with a DenoiseDoneCallback. Each success
 * or failure posts a task through MainThreadPoster. The task carries the same counter array,
 * target and expected total, increments the count, and opens the result page once the count equals
 * the expected total. Progress updates are ignored. Bridges built with the same array add to one
 * count, so several downloads can be waited on together.
 */
package app.download2;

import app.listeners.DenoiseDoneCallback;
import app.thread.MainThreadPoster;

public final class DownloadCallbackBridge implements DownloadManager.DownloadListener {
    public final int[] counter;
    public final DownloadManager.TimeoutTarget target;
    public final String url;
    public final int expected;

    public DownloadCallbackBridge(int[] counter, DenoiseDoneCallback denoiseDoneCallback, String url, int expected) {
        this.counter = counter;
        this.target = denoiseDoneCallback;
        this.url = url;
        this.expected = expected;
    }

    @Override // app.download2.DownloadManager.DownloadListener
    public final void onFailure(int errorCode) {
        int[] counter = this.counter;
        DownloadManager.TimeoutTarget timeoutTarget = this.target;
        String url = this.url;
        MainThreadPoster.post(new TimeoutCheckTask(counter, timeoutTarget, url, this.expected, errorCode));
    }

    @Override // app.download2.DownloadManager.DownloadListener
    public final void onProgress(int progressPercent) {
    }

    @Override // app.download2.DownloadManager.DownloadListener
    public final void onSuccess(String filePath) {
        int[] counter = this.counter;
        DownloadManager.TimeoutTarget timeoutTarget = this.target;
        String url = this.url;
        int expected = this.expected;
        MainThreadPoster.post(new TimeoutFireTask(counter, timeoutTarget, url, filePath, expected));
    }
}
