/*
 * Holds the state of one download: its id, file, context, listeners, status code and the times
 * used to work out elapsed time. Status changes go through setStatus, which posts a StatusNotifier
 * to the main handler, so listeners hear of them on the main thread. getDuration chooses its
 * formula from the current status code.
 */
package app.download;

import android.content.Context;
import android.os.SystemClock;

import app.threading.Dispatchers;

import com.download.library.DownloadTask;

import java.io.File;

public final class DownloadJob extends DownloadOptions {
    private static final String TAG = "Download-" + DownloadJob.class.getSimpleName();
    public int taskId;
    public final boolean resumable = true;

    public DownloadAnnotations taskConfig;

    public File file;

    public StatusListener listener;

    public Context context;

    public final String name = "";

    public long totalSize;

    public volatile int status;

    public long timestamp;

    public long startTime = 0;
    public long endTime = 0;
    public long pausedTime = 0;

    public int retryCount = 0;
    public String errorMessage = "";

    public InfoListener info;

    public AuthSession2 callback;


    public DownloadJob() {
        // Takes the next id from DownloadDispatcher's shared counter and starts at status 1000.
        taskId = DownloadDispatcher.instance.idCounter.getAndIncrement();
        status = 1000;
    }


    /**
     * Synchronized like getStatus; the listener is copied to a local so the null check and the
     * post use the same reference.
     */
    public synchronized void setStatus(@DownloadTask.DownloadTaskStatus int status) {
        this.status = status;

        StatusListener listener = this.listener;
        if (listener != null) {
            Dispatchers.main().handler.post(new StatusNotifier(listener, this, status));
        }

    }


    @Override
    public DownloadJob clone() {
        // Any failure while copying returns a fresh job instead of throwing.
        try {
            DownloadJob taskCopy = new DownloadJob();
            copyTo(taskCopy);
            return taskCopy;
        } catch (Throwable e) {
            e.printStackTrace();
            return new DownloadJob();
        }
    }

    public void recordStartTime() {
        timestamp = SystemClock.elapsedRealtime();
    }

    public void markFailed() {
        // Records the failure time in timestamp, which getDuration uses for status 1007.
        timestamp = SystemClock.elapsedRealtime();
        setStatus(1007);
    }

    public synchronized int getStatus() {
        return status;
    }

    public long getDuration() {
        long duration;

        // Example: status 1002 with startTime 1000, now 5000 and pausedTime 500 gives 3500; a
        // startTime of 0 gives 0.
        if (status == 1002) {
            duration = startTime > 0
                    ? SystemClock.elapsedRealtime() - startTime - pausedTime
                    : 0;
        } else if (status == 1006) {
            duration = timestamp - startTime - pausedTime;
        } else if (status == 1001) {
            duration = endTime > 0
                    ? endTime - startTime - pausedTime
                    : 0;
        } else if (status == 1004 || status == 1003) {
            duration = endTime - startTime - pausedTime;
        } else if (status == 1000) {
            duration = endTime > 0
                    ? endTime - startTime - pausedTime
                    : 0;
        } else if (status == 1005 || status == 1007) {
            duration = timestamp - startTime - pausedTime;
        } else {
            duration = 0L;
        }

        return duration;
    }

}
