/*
 * Toggles playback of the concatenated audio list: it pauses if playing, otherwise it plays the
 * range from 0 to duration, starting where the progress bar points.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.ConcatActivity;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final ConcatActivity activity;

    public PlayPauseClickListener(ConcatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.binding.audioListView.getPlayer().isPlaying()) {
            activity.binding.audioListView.getPlayer().pause();

        } else {
            // The start position is progress times duration, truncated to long; for example, 0.25
            // × 8000 gives 2000.
            activity.binding.audioListView.getPlayer().play(
                    0,
                    activity.binding.audioListView.getPlayer().duration,
                    (long) (activity.binding.progressBar.getProgress() * activity.binding.audioListView.getPlayer().duration),
                    false);
        }
    }
}
