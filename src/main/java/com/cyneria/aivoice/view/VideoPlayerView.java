/*
 * Plays a local video file in an ExoPlayer PlayerView. The first setVideo call builds the player,
 * attaches it to the view, adds a widget.PlayerEventListener and creates progressHandler with this
 * view. Later calls reuse the same player and only swap the media item. updateProgress reports the
 * playback position to playerCallback and posts progressHandler again 30 ms later, but only while
 * the player is playing.
 */
package com.cyneria.aivoice.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import recorder.RecorderStateListener;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.R;

import app.listeners.MainDispatchRunnable;

import app.thread.MainThreadPoster;

import player.PlayerViewBinding;

import java.io.File;

public class VideoPlayerView extends FrameLayout {
    public ExoPlayer player;
    public RecorderStateListener playerCallback;
    public MainDispatchRunnable progressHandler;
    public final PlayerViewBinding binding;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_player, this);

        PlayerView playerView = ViewBindings.findChildViewById(this, R.id.player_view);
        if (playerView != null) {
            binding = new PlayerViewBinding(this, playerView);
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(R.id.player_view)));
        }
    }

    /**
     * str is a file path turned into a file Uri. The player is prepared but not started here.
     */
    public void setVideo(String str) {
        if (player == null) {
            ExoPlayer exoPlayer = new ExoPlayer.Builder(App.context).build();
            player = exoPlayer;
            ((PlayerView) binding.playerView).setPlayer(exoPlayer);
            widget.PlayerEventListener playerEventListener = new widget.PlayerEventListener(this);
            player.addListener(playerEventListener);
            progressHandler = new MainDispatchRunnable(10, this);
        }
        MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(new File(str)));
        player.setMediaItem(mediaItem);
        player.prepare();
    }

    /**
     * Once the player stops playing, no new post is made, so the progress loop ends until
     * something calls this again; it also does nothing before setVideo.
     */
    public final void updateProgress() {
        ExoPlayer player = this.player;
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            RecorderStateListener callback = playerCallback;
            if (callback != null) {
                callback.onPaused(this.player.getCurrentPosition());
            }
            MainThreadPoster.postDelayed(progressHandler, 30L);
        }
    }

    public void setPlayerCallback(RecorderStateListener listener) {
        playerCallback = listener;
    }
}
