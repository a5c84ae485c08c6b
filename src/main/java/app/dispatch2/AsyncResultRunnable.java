/*
 * Runnable that carries a kind code and three untyped arguments, and on run() casts them back to
 * the types its kind expects to finish an asynchronous step. Kinds 0 and 1 mark a speech edit item
 * failed in EditActivity and show the error. Kind 2 builds an AudioFile from a fetched cloud file
 * and hands it to MediaActivity. Any other kind extracts audio from a video and posts the result.
 * Each UI kind returns early once its activity is finishing or destroyed, so a late callback never
 * touches a dead screen.
 */
package app.dispatch2;

import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import app.listeners.EditTaskCallback;
import app.listeners.ExtractFailedRunnable;
import app.listeners.MediaExtractTask;
import app.listeners.SpeechEditPostCallback;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.media.VideoInfo;

import java.io.IOException;

import app.thread.MainThreadPoster;

public final class AsyncResultRunnable implements Runnable {

    /**
     * Selects the branch in run() and fixes the concrete types first, second and third must have;
     * a mismatch fails with ClassCastException at the cast.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public AsyncResultRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Posting an edit task failed: the same work as case 1, for EditTaskCallback.
                EditTaskCallback callback = (EditTaskCallback) first;
                SpeechEditItem failedItem = (SpeechEditItem) second;
                String error = (String) third;
                EditActivity activity = callback.activity;
                // Callbacks can arrive after the user has left the screen, so a finishing or
                // destroyed activity's adapter is left alone.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Status is set before updateData, so the row the adapter redraws carries the new
                // value.
                failedItem.status = 3;
                activity.itemAdapter.updateData(failedItem);
                ToastUtils2.show2(error);
                return;
            }
            case 1:
                SpeechEditPostCallback thisp = (SpeechEditPostCallback) first;
                SpeechEditItem item = (SpeechEditItem) second;
                String msg = (String) third;
                EditActivity editActivity = thisp.activity;
                if (editActivity.isFinishing() || editActivity.isDestroyed()) {
                    return;
                }
                // Status 3 is the same value case 0 writes; the object passed to updateData is the
                // one just changed.
                item.status = 3;
                editActivity.itemAdapter.updateData(item);
                ToastUtils2.show2(msg);
                return;
            case 2:
                MediaActivity.CloudFileCallback thisk = (MediaActivity.CloudFileCallback) first;
                String audioPath = (String) second;
                CloudFile v = (CloudFile) third;
                MediaActivity activity = thisk.outer;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.hideLoading();
                AudioFile audioFile = new AudioFile();
                audioFile.path = audioPath;
                // Only the duration comes from the cloud record; name and size are read from the
                // local file at audioPath, so that file must already exist.
                audioFile.duration = v.duration;
                audioFile.displayName = FileUtils.getFileName(audioPath);
                audioFile.size = FileUtils.getPathSize(audioFile.path);
                activity.handleAudioFile(audioFile);
                return;
            // This branch does blocking file and media work and never touches views itself; its
            // outcome reaches the UI only through MainThreadPoster.
            default:
                MediaActivity.ExtractCallback thisn = (MediaActivity.ExtractCallback) first;
                String audioPath2 = (String) second;
                VideoInfo videoInfo = (VideoInfo) third;
                try {
                    FileUtils.createFile(audioPath2);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    MainThreadPoster.post(new ExtractFailedRunnable(0));
                }
                // The boolean from extractAudio is posted with the path and video info, so
                // MediaExtractTask can handle both success and failure.
                boolean success = MediaUtil.extractAudio(videoInfo.path, audioPath2);
                MainThreadPoster.post(new MediaExtractTask(thisn, success, audioPath2, videoInfo, 0));
                return;
        }
    }
}
