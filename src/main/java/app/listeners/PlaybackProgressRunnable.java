/*
 * Applies one playback position to a result screen, choosing the screen by taskType. Case 0
 * updates the audio result's progress bar and time labels, shows the play button as unselected and
 * pauses the cover rotation. Every other value updates the video result's progress bar and labels.
 * target must be the listener type that matches the case.
 */
package app.listeners;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.VideoResultActivity;

import app.download2.TimeFormat;
import recorder.RecorderStateListener;

public final class PlaybackProgressRunnable implements Runnable {
    public final RecorderStateListener target;

    public final long positionMs;

    /**
     * 0 requires an AudioResultProgressListener. Any other value casts target to PlaybackListener,
     * so a mismatched pair throws ClassCastException.
     */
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
                // Example: position 30000 in a duration of 120000 sets 0.25. The 1.0f keeps the
                // division in floating point.
                activity.binding.progressBar.setProgress((1.0f * positionMs / activity.audioFile.duration));
                activity.binding.durationText.setText(TimeFormat.formatMinSec(activity.audioFile.duration));
                activity.binding.positionText.setText(TimeFormat.formatMinSec(positionMs));
                // Reported when playback pauses: the button shows play and the cover stops turning.
                activity.binding.btnPlay.setSelected(false);
                // The animator may not exist yet, for example before the cover has started
                // rotating.
                if (activity.binding.coverView.rotationAnimator != null) {
                    activity.binding.coverView.rotationAnimator.pause();
                }
            }
            break;
            case 1:
            default: {
                PlaybackListener listener = (PlaybackListener) target;
                final VideoResultActivity activity = listener.activity;
                // Same fraction as the audio case, using the file's durationMs. The play button
                // and cover are left untouched.
                activity.binding.progressBar.setProgress((1.0f * positionMs / activity.myFile.durationMs));
                activity.binding.tvDuration.setText(TimeFormat.formatMinSec(activity.myFile.durationMs));
                activity.binding.tvPosition.setText(TimeFormat.formatMinSec(positionMs));
            }
            break;

        }
    }
}
