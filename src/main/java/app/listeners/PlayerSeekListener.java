/*
 * Links the PlayProgressBar to the ExoPlayer in VideoResultActivity's player view. Starting a drag
 * clears playWhenReady, each change turns the bar fraction into a time label, and ending the drag
 * seeks within the current media item and resumes playback. Positions are percent times
 * myFile.durationMs, so seeking and the label are skipped while myFile is null.
 */
package app.listeners;

import com.cyneria.aivoice.VideoResultActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.view.VideoPlayerView;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;
import com.google.android.exoplayer2.Player;

import app.download2.TimeFormat;

/**
 * Seeks the video player from the progress bar and shows the position.
 */
public final class PlayerSeekListener implements PlayProgressBar.ProgressChangeListener {

    public final VideoResultActivity activity;

    public PlayerSeekListener(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSeekEnded(float percent) {
        VideoResultActivity activity = this.activity;
        MyFile file = activity.myFile;
        if (file != null) {
            VideoPlayerView playerView = activity.binding.playerView;
            // E.g. percent 0.25 with durationMs 200000 gives 50000 ms; the cast drops any
            // fraction.
            long position = (long) (percent * file.durationMs);
            Player player = playerView.player;
            player.seekTo(player.getCurrentMediaItemIndex(), position);
            VideoPlayerView resumedView = activity.binding.playerView;
            Player resumedPlayer = resumedView.player;
            // prepare() followed by setPlayWhenReady(true) undoes the pause made in onSeekStarted.
            if (resumedPlayer != null) {
                resumedPlayer.prepare();
                resumedView.player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public final void onSeekStarted() {
        Player player = activity.binding.playerView.player;
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onChanged(float percent) {
        VideoResultActivity activity = this.activity;
        MyFile file = activity.myFile;
        if (file == null) {
            return;
        }
        // Only the label changes while dragging; the player does not seek until onSeekEnded.
        long position = (long) (percent * file.durationMs);
        activity.binding.tvPosition.setText(TimeFormat.formatMinSec(position));
    }
}
