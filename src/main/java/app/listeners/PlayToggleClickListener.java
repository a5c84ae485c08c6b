/*
 * Toggles video playback on the result screen: a playing player is paused with
 * setPlayWhenReady(false), and a stopped or paused one is prepared and set to play.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.VideoResultActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.cyneria.aivoice.view.VideoPlayerView;

public final class PlayToggleClickListener implements View.OnClickListener {
    public final VideoResultActivity activity;

    public PlayToggleClickListener(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoResultActivity activity = this.activity;
        ExoPlayer player = activity.binding.playerView.player;
        // A missing player counts as not playing, and the else branch below then does nothing
        // because it checks for null again.
        boolean playing = player == null ? false : player.isPlaying();
        VideoPlayerView videoView = activity.binding.playerView;
        if (playing) {
            if (videoView.player != null) {
                videoView.player.setPlayWhenReady(false);
            }
        } else if (videoView.player != null) {
            // When resuming, prepare() is called before setPlayWhenReady(true).
            videoView.player.prepare();
            videoView.player.setPlayWhenReady(true);
        }
    }
}
