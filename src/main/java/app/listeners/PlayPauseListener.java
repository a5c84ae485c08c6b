/*
 * Toggles playback on the audio result screen: a playing player is paused, and otherwise play
 * starts again from the position shown on the progress bar. That start offset is the bar's
 * progress multiplied by the file's duration; with no player the click does nothing.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.AudioResultActivity;

public final class PlayPauseListener implements View.OnClickListener {
    public final AudioResultActivity activity;

    public PlayPauseListener(AudioResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AudioResultActivity a = activity;
        if (a.player != null) {
            if (a.player.isPlaying()) {
                a.player.pause();
            } else {
                a.player.play(0,
                        a.audioFile.duration,
                        (long) (a.binding.progressBar.getProgress() * a.audioFile.duration),
                        false);
            }
        }
    }
}
