package widget;

import com.cyneria.aivoice.view.VideoPlayerView;
import com.google.android.exoplayer2.Player;

import recorder.RecorderStateListener;

/**
 * Turns the ExoPlayer events of a VideoPlayerView into its RecorderStateListener callbacks:
 * onResumed once the video is ready (position 0, to show the length), onStart when playback
 * starts, which also starts the position reports (VideoPlayerView.updateProgress), and onStopped
 * when it pauses or ends.
 */
public final class PlayerEventListener implements Player.Listener {
    public final VideoPlayerView view;

    public PlayerEventListener(VideoPlayerView view) {
        this.view = view;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        RecorderStateListener callback = view.playerCallback;
        if (callback == null || view.player == null) {
            return;
        }
        if (playbackState == Player.STATE_READY && !view.player.isPlaying()) {
            callback.onResumed(view.player.getCurrentPosition());
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        RecorderStateListener callback = view.playerCallback;
        if (callback == null || view.player == null) {
            return;
        }
        if (isPlaying) {
            callback.onStart();
            view.updateProgress();
        } else {
            callback.onStopped(view.player.getCurrentPosition());
        }
    }
}
