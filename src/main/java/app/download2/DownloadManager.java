/*
 * Downloads files over HTTP with one shared OkHttp client and passes the results to listeners
 * keyed by URL. download posts a DownloadTask2, which records the listener in listenersByUrl,
 * enqueues the call and stores it in runningCalls. FileDownloadCallback then sends Messages to the
 * main-looper handler, which calls each listener registered for that URL. A failure, cancel or
 * finish message removes the URL from both maps, so a later download of the same URL starts a new
 * request. downloadToFile is a separate blocking path that uses neither map nor any listener.
 */
package app.download2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.thread.MainThreadPoster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class DownloadManager {
    /**
     * Maps each URL to the list of listeners waiting on it; the handler and DownloadTask2
     * synchronize on this map when reading or appending to a list.
     */
    public final HashMap listenersByUrl;
    /**
     * Maps each URL to its in-flight OkHttp call; the handler removes the entry when a terminal
     * message arrives.
     */
    public final HashMap runningCalls;
    public final okhttp3.OkHttpClient client;

    public DownloadManager() {
        this.listenersByUrl = new HashMap<>();
        this.runningCalls = new HashMap<>();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override // android.os.Handler
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                // obj carries the URL to look up and a payload whose type depends on what: an
                // Integer percent for progress, a String absolute path for finished.
                DownloadMessage downloadMessage = (DownloadMessage) msg.obj;
                if (downloadMessage == null) {
                    return;
                }
                synchronized (DownloadManager.this.listenersByUrl) {
                    List list = (List) DownloadManager.this.listenersByUrl.get(downloadMessage.url);
                    if (list != null) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            DownloadListener downloadListener = (DownloadListener) it.next();
                            if (downloadListener == null) {
                                return;
                            }
                            // 0: failed, 1: progress, 2: finished, 3: cancelled
                            int what = msg.what;
                            // Codes 0 and 3 both end in onFailure with the code itself as
                            // errorCode, so listeners see 0 for a failure and 3 for a cancel.
                            if (what != 0) {
                                if (what == 1) {
                                    downloadListener.onProgress((Integer) downloadMessage.payload);
                                } else if (what == 2) {
                                    downloadListener.onSuccess((String) downloadMessage.payload);
                                    // Removing the map entry does not change the list being
                                    // iterated, so each remaining listener still gets the same
                                    // terminal callback; the later removes find nothing.
                                    DownloadManager.this.listenersByUrl.remove(downloadMessage.url);
                                    DownloadManager.this.runningCalls.remove(downloadMessage.url);
                                } else if (what == 3) {
                                    downloadListener.onFailure(what);
                                    DownloadManager.this.listenersByUrl.remove(downloadMessage.url);
                                    DownloadManager.this.runningCalls.remove(downloadMessage.url);
                                }
                            } else {
                                downloadListener.onFailure(what);
                                DownloadManager.this.listenersByUrl.remove(downloadMessage.url);
                                DownloadManager.this.runningCalls.remove(downloadMessage.url);
                            }
                        }
                    }
                }
            }
        };
        // Connect, read and write timeouts are each 120 seconds, and the one client serves both
        // download and downloadToFile.
        okhttp3.OkHttpClient.Builder clientBuilder = new okhttp3.OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(120L, timeUnit);
        clientBuilder.readTimeout(120L, timeUnit);
        clientBuilder.writeTimeout(120L, timeUnit);
        this.client = clientBuilder.build();
    }
    /**
     * Built in the constructor on the main looper, so every listener callback runs on the main
     * thread whichever OkHttp thread sent the message.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler;

    /**
     * Returns true only when the server answers with a success status and the whole body is
     * written to filePath; a non-success status or any IOException gives false. execute() blocks
     * the calling thread for the whole transfer.
     */
    public final boolean downloadToFile(String url, String filePath) {
        // When FileUtils.isValidName rejects the path, the parent directories are created first;
        // requireNonNull throws if the path has no parent.
        if (!FileUtils.isValidName(filePath)) {
            File file = new File(filePath);
            Objects.requireNonNull(file.getParentFile());
            file.getParentFile().mkdirs();
        }
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(url);
        okhttp3.Request request = requestBuilder.build();
        boolean success = false;
        try {
            okhttp3.OkHttpClient client = this.client;
            okhttp3.Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                InputStream byteStream = response.body().byteStream();
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = byteStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                byteStream.close();
                fileOutputStream.close();
                success = true;
            }
        } catch (IOException e) {
            // download failed, report false
        }
        return success;
    }
    /**
     * Holder idiom: the JVM creates INSTANCE once, the first time InstanceHolder is accessed.
     */
    public static final class InstanceHolder {
        public static final DownloadManager INSTANCE = new DownloadManager();
    }
    public static final class DownloadMessage {
        public final String url;
        public final Object payload;
        public DownloadMessage(String url, Object o) {
            this.url = url;
            this.payload = o;
        }
    }

    public interface DownloadListener {
        void onSuccess(String filePath);
        void onProgress(int progressPercent);
        void onFailure(int errorCode);
    }

    /**
     * Marker type with no methods; DownloadCallbackBridge stores a DenoiseDoneCallback here and
     * the tasks cast it back when the count is reached.
     */
    public interface TimeoutTarget {
    }

    /**
     * Does not start the request itself; DownloadTask2 registers the listener and enqueues the
     * call when MainThreadPoster runs it.
     */
    public final void download(DownloadListener downloadListener, String url, String dirPath, String fileName) {
        MainThreadPoster.post(new DownloadTask2(this, url, downloadListener, dirPath, fileName));
    }
}
