package app.listeners;

import android.view.View;

import com.cyneria.aivoice.VideoResultActivity;
import com.cyneria.aivoice.view.VideoPlayerView;

public final class PlayToggleClickListener implements View.OnClickListener {
    public final VideoResultActivity activity;

    public PlayToggleClickListener(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Toggles playback. With no player attached, the click does nothing.
        VideoResultActivity activity = this.activity;
        a5.g_2 player = activity.binding.playerView.player;
        // A missing player counts as not playing.
        boolean playing = player == null ? false : player.y();
        VideoPlayerView videoView = activity.binding.playerView;
        if (playing) {
            if (videoView.player != null) {
                videoView.player.s0(false);
            }
        } else if (videoView.player != null) {
            // When resuming, d() is called before s0(true).
            videoView.player.d();
            videoView.player.s0(true);
        }
    }
}
