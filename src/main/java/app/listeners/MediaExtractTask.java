/*
 * Delivers the outcome of an audio extraction to one of two screens, picked by mode: 0 goes to the
 * media screen through a MediaActivity.ExtractCallback, and any other value goes to the
 * text-to-audio screen through a MediaSelectListener. Both branches follow the same path. A
 * failure shows a toast and hides the waiting UI. A success builds an AudioFile from path and info
 * and hands it on, but only while the activity is neither finishing nor destroyed.
 */
package app.listeners;

import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.media.VideoInfo;
import app.download2.FileUtils;
import app.download2.ToastUtils2;

/**
 * Applies an audio extraction result on the UI thread. Mode 0 expects a
 * MediaActivity.ExtractCallback target; any other mode expects a MediaSelectListener.
 */
public final class MediaExtractTask implements Runnable {
    public final Object target;
    public final boolean success;
    public final String path;
    public final VideoInfo info;
    public final int mode;

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                // The cast throws ClassCastException when target is not an ExtractCallback, so
                // callers must pair mode 0 with that type.
                MediaActivity activity = ((MediaActivity.ExtractCallback) target).outer;
                if (!success) {
                    ToastUtils2.show2("提取音频文件失败");
                    activity.hideLoading();
                } else if (!activity.isFinishing() && !activity.isDestroyed()) {
                    var audioFile = new AudioFile();
                    audioFile.path = path;
                    audioFile.duration = info.duration;
                    audioFile.displayName = FileUtils.getFileName(path);
                    audioFile.size = FileUtils.getPathSize(audioFile.path);
                    activity.hideLoading();
                    activity.handleAudioFile(audioFile);
                }
            }
            default -> {
                // Any mode other than 0 lands here, for example 1 or -1, and target must then be a
                // MediaSelectListener.
                TextToAudioActivity activity = ((MediaSelectListener) target).activity;
                if (!success) {
                    ToastUtils2.show2("提取音频文件失败");
                    // The progress dialog is hidden on failure even while the activity is
                    // finishing.
                    activity.progressDialog.hide();
                } else if (!activity.isFinishing() && !activity.isDestroyed()) {
                    var audioFile = new AudioFile();
                    audioFile.path = path;
                    audioFile.duration = info.duration;
                    audioFile.displayName = FileUtils.getFileName(path);
                    audioFile.size = FileUtils.getPathSize(audioFile.path);
                    activity.progressDialog.hide();
                    // The static selectAudio takes the activity explicitly together with the new
                    // file.
                    TextToAudioActivity.selectAudio(activity, audioFile);
                }
            }
        }
    }

    public MediaExtractTask(Object target, boolean success, String path, VideoInfo info, int mode) {
        this.mode = mode;
        this.target = target;
        this.success = success;
        this.path = path;
        this.info = info;
    }

}
