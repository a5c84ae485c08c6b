/*
 * Finishes an audio extraction on the trim and format screen. On failure it shows an
 * extraction-failed toast and hides the progress dialog. On success, if the screen is still alive,
 * it builds an AudioFile from the extracted path, the video's duration and the file's name and
 * size. The file is then routed by the activity's mode.
 */
package app.listeners;

import android.content.Intent;

import app.download2.FileUtils;
import app.download2.ToastUtils2;
import app.task.UiRunnable;
import app.thread.MainThreadPoster;

import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.MusicActivity;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.event.ConcatAudioSelectEvent;
import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.view.page.MediaSelectedPage;
import org.greenrobot.eventbus.EventBus;

public final class ExtractResultRunnable implements Runnable {
    public final AudioTrimFormatActivity activity;
    public final boolean success;
    public final String path;
    public final VideoInfo videoInfo;

    public ExtractResultRunnable(AudioTrimFormatActivity activity, boolean success, String path, VideoInfo videoInfo) {
        this.activity = activity;
        this.success = success;
        this.path = path;
        this.videoInfo = videoInfo;
    }


    @Override
    public final void run() {
        AudioTrimFormatActivity activity = this.activity;
        // The failure branch does not check whether the activity is finishing.
        if (!success) {
            ToastUtils2.show2("提取音频文件失败");
            activity.progressDialog.hide();
        } else if (!activity.isFinishing() && !activity.isDestroyed()) {
            AudioFile audioFile = new AudioFile();
            audioFile.path = path;
            // videoInfo is read only on success, so it must be non-null whenever success is true.
            audioFile.duration = videoInfo.duration;
            audioFile.displayName = FileUtils.getFileName(audioFile.path);
            audioFile.size = FileUtils.getPathSize(audioFile.path);
            activity.progressDialog.hide();
            int i2 = activity.mode;
            // Modes 0 (format), 1 (trim) and 2 (import) keep the activity open, as the home cards
            // send them. Mode 4 and any other value hand the file on and then finish it.
            if (i2 == 0) {
                activity.startFormat(audioFile);
            } else if (i2 == 1) {
                activity.startTrim(audioFile);
            } else if (i2 == 2) {
                // Mode 2 hands the file, together with the activity, to a background runnable
                // instead of acting on it here.
                MainThreadPoster.runInBackground(new UiRunnable(1, activity, audioFile));
            } else {
                if (i2 == 4) {
                    ((MediaSelectedPage) activity.binding.selectedPage).resetSelections(true);
                    String str4 = audioFile.path;
                    Intent intent2 = new Intent(activity, MusicActivity.class);
                    intent2.putExtra("SRC", str4);
                    activity.startActivity(intent2);
                } else {
                    // Posted sticky, so a subscriber that registers after this screen finishes
                    // still receives the chosen file.
                    EventBus.getDefault().postSticky(new ConcatAudioSelectEvent(audioFile));
                }
                activity.finish();
            }
        }
    }
}
