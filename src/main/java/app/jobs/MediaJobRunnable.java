package app.jobs;

import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.listeners.ImportFileRunnable;
import app.listeners.MediaExtractTask;
import app.listeners.MediaSelectListener;
import app.thread.MainThreadPoster;

import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.bean.media.VideoInfo;

import java.io.IOException;

/**
 * Takes the audio track of a video into audioPath (background), then hands the result to the main
 * thread, picked by kind: 2 for the AI dubbing voice sample (target a MediaSelectListener,
 * MediaExtractTask), 3 for a new speech edit (target a SpeechEditHistoryActivity
 * .ExtractAudioCallback, ImportFileRunnable).
 */
public final class MediaJobRunnable implements Runnable {
    public final Object target;
    public final String audioPath;
    public final VideoInfo videoInfo;
    public final int kind;

    public MediaJobRunnable(Object target, String audioPath, VideoInfo videoInfo, int kind) {
        this.target = target;
        this.audioPath = audioPath;
        this.videoInfo = videoInfo;
        this.kind = kind;
    }

    @Override
    public final void run() {
        boolean success;
        try {
            FileUtils.createFile(audioPath);
            success = MediaUtil.extractAudio(videoInfo.path, audioPath);
        } catch (IOException e) {
            success = false;
        }
        switch (kind) {
            case 2:
                MainThreadPoster.post(new MediaExtractTask((MediaSelectListener) target, success, audioPath, videoInfo, 2));
                break;
            default:
                MainThreadPoster.post(new ImportFileRunnable((SpeechEditHistoryActivity.ExtractAudioCallback) target,
                        success, audioPath, videoInfo));
                break;
        }
    }
}
