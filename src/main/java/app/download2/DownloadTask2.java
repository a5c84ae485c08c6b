/*
 * Registers a listener for a URL and starts the download only if none is already in progress, so
 * repeated requests for one URL share a single network call. The call is enqueued asynchronously
 * with a FileDownloadCallback that writes into dirPath under fileName and reports back through the
 * manager's handler.
 */
package app.download2;

import java.util.ArrayList;
import java.util.List;

public final class DownloadTask2 implements Runnable {
    public final DownloadManager.DownloadListener listener;
    public final DownloadManager manager;
    public final String url;

    public DownloadTask2(DownloadManager downloadManager, String url, DownloadManager.DownloadListener downloadListener, String dirPath, String fileName) {
        this.manager = downloadManager;
        this.url = url;
        this.listener = downloadListener;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
    public final String dirPath;
    public final String fileName;

    @Override // java.lang.Runnable
    public final void run() {
        DownloadManager downloadManager = this.manager;
        String url = this.url;
        DownloadManager.DownloadListener downloadListener = this.listener;
        String dirPath = this.dirPath;
        String fileName = this.fileName;
        // A download of this url is already running: only register the listener
        if (downloadManager.listenersByUrl.containsKey(url) && downloadListener != null) {
            synchronized (downloadManager.listenersByUrl) {
                List list = (List) downloadManager.listenersByUrl.get(url);
                if (list != null) {
                    list.add(downloadListener);
                }
            }
            return;
        }
        // A null listener still triggers a request, but no list is stored, so the handler finds
        // nothing to notify for this URL.
        if (downloadListener != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(downloadListener);
            downloadManager.listenersByUrl.put(url, arrayList);
        }
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(url);
        okhttp3.Request request = requestBuilder.build();
        okhttp3.OkHttpClient client = downloadManager.client;
        okhttp3.Call call = client.newCall(request);
        call.enqueue(new FileDownloadCallback(downloadManager, url, dirPath, fileName));
        // Stored after enqueue so the call can be found by URL; the handler removes it when a
        // failure, cancel or finish message arrives.
        downloadManager.runningCalls.put(url, call);
    }
}
