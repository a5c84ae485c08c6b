/*
 * Stand-in for the com.download.library downloader's DownloadTask: only its status annotation,
 * the one member any code in the tree uses (app/download/DownloadJob, itself a copy of that
 * library's task, marks setStatus with it). No app code starts a download through this library;
 * the app downloads with app/download2/DownloadManager over OkHttp.
 */
package com.download.library;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadTask {

    /** Task status codes 1000-1007. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadTaskStatus {
    }
}
