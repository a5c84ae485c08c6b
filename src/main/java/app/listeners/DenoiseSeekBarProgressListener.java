/*
 * Pauses the first player of the denoise result screen when an AudioPlayerSeekBar reports a
 * finished seek; the seek-start callback does nothing.
 */
package app.listeners;

import com.cyneria.aivoice.DenoiseResultActivity;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;

public final class DenoiseSeekBarProgressListener implements AudioPlayerSeekBar.PlayCallback {
    public final DenoiseResultActivity activity;

    public DenoiseSeekBarProgressListener(DenoiseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSeekStarted() {

    }

    @Override
    public final void onSeekFinished() {
        activity.binding.firstPlayer.pause();
    }
}
