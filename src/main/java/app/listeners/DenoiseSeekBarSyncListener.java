/*
 * Pauses the second player of the denoise result screen when an AudioPlayerSeekBar reports a
 * finished seek; the seek-start callback is left empty.
 */
package app.listeners;

import com.cyneria.aivoice.DenoiseResultActivity;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;

public final class DenoiseSeekBarSyncListener implements AudioPlayerSeekBar.PlayCallback {
    public final DenoiseResultActivity activity;

    public DenoiseSeekBarSyncListener(DenoiseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSeekStarted() {
    }

    @Override
    public final void onSeekFinished() {
        activity.binding.secondPlayer.pause();
    }
}
