/*
 * Finishes an audio extraction started from the speech edit history screen, reached through the
 * callback's activity field. On success it builds an AudioFile from the extracted path, the
 * video's duration and the file's name and size. It then opens speech editing with both the audio
 * file and the source video path.
 */
package app.listeners;

import app.download2.FileUtils;
import app.download2.ToastUtils2;

import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.SpeechEditHistoryActivity.ExtractAudioCallback;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.media.VideoInfo;

public final class ImportFileRunnable implements Runnable {
    public final ExtractAudioCallback outer;
    public final boolean success;
    public final String path;
    public final VideoInfo videoInfo;

    public ImportFileRunnable(ExtractAudioCallback outer, boolean success, String path, VideoInfo videoInfo) {
        this.outer = outer;
        this.success = success;
        this.path = path;
        this.videoInfo = videoInfo;
    }


    @Override
    public final void run() {
        SpeechEditHistoryActivity activity = outer.activity;
        if (!success) {
            // Failure hides the dialog even if the screen is closing; a success on a closing
            // screen leaves the dialog untouched.
            ToastUtils2.show2("提取音频文件失败");
            activity.progressDialog.hide();
        } else if (!activity.isFinishing() && !activity.isDestroyed()) {
            AudioFile audioFile = new AudioFile();
            audioFile.path = path;
            audioFile.duration = videoInfo.duration;
            audioFile.displayName = FileUtils.getFileName(audioFile.path);
            audioFile.size = FileUtils.getPathSize(audioFile.path);
            activity.progressDialog.hide();
            // Passes the video path along, whereas VipCheckRunnable starts the same edit with
            // null.
            activity.startSpeechEdit(audioFile, videoInfo.path);
        }
    }
}
