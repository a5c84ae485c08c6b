package app.listeners;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.VideoResultActivity;

import app.download2.TimeFormat;
import recorder.RecorderStateListener;

public final class PlaybackProgressRunnable implements Runnable {
    public final RecorderStateListener target;

    public final long positionMs;

    public final int taskType;

    public PlaybackProgressRunnable(RecorderStateListener target, long positionMs, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.positionMs = positionMs;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0: {
                AudioResultProgressListener listener = (AudioResultProgressListener) target;
                final AudioResultActivity activity = listener.activity;
                activity.binding.progressView.setProgress((1.0f * positionMs / activity.audioInfo.duration));
                activity.binding.tvDuration.setText(TimeFormat.formatMinSec(activity.audioInfo.duration));
                activity.binding.tvPosition.setText(TimeFormat.formatMinSec(positionMs));
            }
            break;
            case 1:
            default: {
                PlaybackListener listener = (PlaybackListener) target;
                final VideoResultActivity activity = listener.activity;
                activity.binding.progressView.setProgress((1.0f * positionMs / activity.videoInfo.duration));
                activity.binding.tvDuration.setText(TimeFormat.formatMinSec(activity.videoInfo.duration));
                activity.binding.tvPosition.setText(TimeFormat.formatMinSec(positionMs));
            }
            break;

        }
    }
}
