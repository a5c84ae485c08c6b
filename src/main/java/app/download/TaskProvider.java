/*
 * Lets an object hand over its DownloadJob through getTask.
 */
package app.download;

public interface TaskProvider {
    DownloadJob getTask();
}
