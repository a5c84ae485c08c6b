/*
 * Lets the user scrub playback on the audio result screen. Touching the bar pauses the player and
 * cover rotation, dragging updates the position label, and releasing restarts playback from the
 * chosen point. Each bar fraction is multiplied by audioFile.duration to get a position.
 */
package app.listeners;

import app.download2.TimeFormat;
import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

public final class AudioResultSeekListener implements PlayProgressBar.ProgressChangeListener {
    public final AudioResultActivity activity;

    public AudioResultSeekListener(AudioResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekStarted() {
        if (activity.player != null) activity.player.pause();
        var animator = activity.binding.coverView.rotationAnimator;
        if (animator != null) animator.pause();
    }

    @Override
    public void onChanged(float value) {
        if (activity.audioFile == null) return;
        activity.binding.positionText.setText(TimeFormat.formatMinSec((long) (activity.audioFile.duration * value)));
    }

    @Override
    public void onSeekEnded(float endValue) {
        // For example, endValue 0.5 on a duration of 180000 starts play at 90000; the cover
        // rotation restarts even when there is no player or file.
        if (activity.player != null && activity.audioFile != null)
            activity.player.play(0, activity.audioFile.duration, (long) (endValue * activity.audioFile.duration), false);
        activity.binding.coverView.startRotation();
    }
}
