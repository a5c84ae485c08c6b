/*
 * Posted by PlaybackListener on resume with the player position; run() divides it by
 * myFile.durationMs for the bar and formats both times for the labels.
 */
package app.listeners;

import com.cyneria.aivoice.VideoResultActivity;

import app.download2.TimeFormat;

/**
 * Updates the play progress bar and the time labels.
 */
public final class UpdateProgressTask implements Runnable {

    public final PlaybackListener owner;
    public final long positionMs;

    public UpdateProgressTask(PlaybackListener owner, long positionMs) {
        this.owner = owner;
        this.positionMs = positionMs;
    }

    @Override
    public final void run() {
        VideoResultActivity activity = owner.activity;
        // Float division: position 45000 of 180000 ms gives 0.25; myFile must be non-null, and
        // durationMs 0 gives Infinity, or NaN at position 0.
        float percent = positionMs * 1f / activity.myFile.durationMs;
        activity.binding.progressBar.setProgress(percent);
        activity.binding.tvDuration.setText(TimeFormat.formatMinSec(activity.myFile.durationMs));
        activity.binding.tvPosition.setText(TimeFormat.formatMinSec(positionMs));
    }
}
