/*
 * A plain holder: the constructor stores the root VideoPlayerView and its PlayerView in final
 * fields, so each binding keeps the same two views for its whole life.
 */
package player;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.view.VideoPlayerView;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Views of view_video_player: the ExoPlayer PlayerView inside a VideoPlayerView.
 */
public final class PlayerViewBinding {
    @NonNull
    public final VideoPlayerView root;

    @NonNull
    public final PlayerView playerView;

    public PlayerViewBinding(@NonNull VideoPlayerView root, @NonNull PlayerView playerView) {
        this.root = root;
        this.playerView = playerView;
    }
}
