/*
 * Turns a finished audio extraction into an AudioFile for the media screen, or reports the failure
 * with a toast.
 */
package app.listeners;

import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.media.VideoInfo;
import app.download2.FileUtils;
import app.download2.ToastUtils2;

/**
 * Handles an extraction result the same way as MediaExtractTask mode 0, bound to a
 * MediaActivity.ExtractCallback.
 */
public final class MediaExtractResultTask implements Runnable {
    public final MediaActivity.ExtractCallback callback;
    public final boolean success;
    public final String path;
    public final VideoInfo info;

    @Override
    public void run() {
        var activity = callback.outer;
        // On failure the toast says audio extraction failed, and loading is hidden even when the
        // activity is finishing.
        if (!success) {
            ToastUtils2.show2("提取音频文件失败");
            activity.hideLoading();
        } else if (!activity.isFinishing() && !activity.isDestroyed()) {
            var audioFile = new AudioFile();
            audioFile.path = path;
            audioFile.duration = info.duration;
            // Display name and size are both derived from path through FileUtils; duration comes
            // from the video info.
            audioFile.displayName = FileUtils.getFileName(path);
            audioFile.size = FileUtils.getPathSize(audioFile.path);
            activity.hideLoading();
            activity.handleAudioFile(audioFile);
        }
    }

    public MediaExtractResultTask(MediaActivity.ExtractCallback callback, boolean success, String path, VideoInfo info) {
        this.callback = callback;
        this.success = success;
        this.path = path;
        this.info = info;
    }
}
