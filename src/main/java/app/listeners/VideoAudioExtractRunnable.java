/*
 * Creates the target audio file, extracts the audio track of a video into it, and hands the result
 * to ExtractResultRunnable through MainThreadPoster.runOnMain. The file work happens inside run,
 * and results reach the UI only through the posted Runnable.
 */
package app.listeners;

import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.bean.media.VideoInfo;

import java.io.IOException;

import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.thread.MainThreadPoster;

public final class VideoAudioExtractRunnable implements Runnable {
    public final AudioTrimFormatActivity activity;
    public final String audioPath;
    public final VideoInfo videoInfo;

    public VideoAudioExtractRunnable(AudioTrimFormatActivity activity, String audioPath, VideoInfo videoInfo) {
        this.activity = activity;
        this.audioPath = audioPath;
        this.videoInfo = videoInfo;
    }

    @Override
    public void run() {
        String audioPath = this.audioPath;
        AudioTrimFormatActivity activity = this.activity;
        try {
            FileUtils.createFile(audioPath);
        } catch (IOException e) {
            e.printStackTrace();
            // Reports the file-creation failure on the main thread: toast and dialog hidden.
            MainThreadPoster.runOnMain(new ExtractResultRunnable(activity, false, audioPath, videoInfo));
        }
        VideoInfo videoInfo = this.videoInfo;
        // extractAudio reads from the video's own path and writes into audioPath; its boolean
        // becomes the success flag reported on the main thread.
        boolean success = MediaUtil.extractAudio(videoInfo.path, audioPath);
        MainThreadPoster.runOnMain(new ExtractResultRunnable(activity, success, audioPath, videoInfo));
    }
}
