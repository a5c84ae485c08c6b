/*
 * Drives a MediaPlayer owned by a PlayerSurfaceView and passes its events on to registered
 * callbacks. attachPlayer must run first: it creates the player when absent and wires the
 * prepared, completion and error listeners, which all read this controller's listener list.
 * prepareSource then sets the source and prepares asynchronously, and PreparedListener starts
 * playback. The release methods free the player and null the field, so a later attachPlayer builds
 * a new one.
 */
package video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import app.audio.model.AudioFile2;

import common.util.MediaUtils;

import config.SettingsManager;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import preview.CallbackEntry;

import video.callback.PlaybackCallback;
import video.view.PlayerSurfaceView;
import video.view.VideoSizeListener;

public final class PlayerController implements ViewAdapter<PlayerSurfaceView> {
    /**
     * Copy-on-write, so each add or remove replaces the backing array instead of changing it in
     * place under a running event loop.
     */
    public final CopyOnWriteArrayList<PlaybackCallback> listeners = new CopyOnWriteArrayList<>();

    public final void attachPlayer(View view) {
        PlayerSurfaceView playerSurfaceView = (PlayerSurfaceView) view;
        // An existing player is reused, but its listeners are replaced on every call.
        if (playerSurfaceView.mediaPlayer == null) {
            playerSurfaceView.mediaPlayer = new MediaPlayer();
        }
        playerSurfaceView.mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(playerSurfaceView));
        MediaPlayer mediaPlayer = playerSurfaceView.mediaPlayer;
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this, playerSurfaceView));
        mediaPlayer.setOnErrorListener(new ErrorListener(this));
    }

    public final void prepareSource(View view, AudioFile2 audioFile2) {
        PlayerSurfaceView playerSurfaceView = (PlayerSurfaceView) view;
        Context context;
        String mVideoPath = audioFile2.getPath();
        MediaPlayer mediaPlayer = playerSurfaceView.getMediaPlayer();
        // Network paths put the video surface on top of the window; local paths do not.
        playerSurfaceView.getSurfaceView().setZOrderOnTop(MediaUtils.isHttp(mVideoPath));
        SettingsManager.getInstance().getConfig();
        mediaPlayer.setLooping(false);
        try {
            if (MediaUtils.isContent(mVideoPath)) {
                context = playerSurfaceView.getContext();
                playerSurfaceView.mediaPlayer.setDataSource(context, Uri.parse(mVideoPath));
            } else {
                playerSurfaceView.mediaPlayer.setDataSource(mVideoPath);
            }
            // Returns at once; PreparedListener starts playback when preparation finishes, or
            // ErrorListener reports a failure.
            playerSurfaceView.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no player is attached.
     */
    public final void pausePlayer(View view) {
        MediaPlayer mediaPlayer = ((PlayerSurfaceView) view).getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Returns false when no player is attached.
     */
    public final boolean isPlaying(View view) {
        MediaPlayer mediaPlayer = ((PlayerSurfaceView) view).getMediaPlayer();
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public final void startPlayer(View view) {
        MediaPlayer mediaPlayer = ((PlayerSurfaceView) view).getMediaPlayer();
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Releases the player first, then clears its callbacks and drops the reference; the
     * controller's own listener list is left intact.
     */
    public final void releasePlayerAndListeners(View view) {
        PlayerSurfaceView playerSurfaceView = (PlayerSurfaceView) view;
        MediaPlayer mediaPlayer = playerSurfaceView.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            playerSurfaceView.mediaPlayer.setOnPreparedListener(null);
            playerSurfaceView.mediaPlayer.setOnCompletionListener(null);
            playerSurfaceView.mediaPlayer.setOnErrorListener(null);
            playerSurfaceView.mediaPlayer = null;
        }
    }

    /**
     * Duplicate registrations are ignored, so each callback is notified once per event.
     */
    public final void addListener(CallbackEntry callbackEntry) {
        if (this.listeners.contains(callbackEntry)) {
            return;
        }
        this.listeners.add(callbackEntry);
    }

    /**
     * A null argument removes every registered callback.
     */
    public final void removeListener(CallbackEntry callbackEntry) {
        if (callbackEntry != null) {
            this.listeners.remove(callbackEntry);
        } else {
            this.listeners.clear();
        }
    }

    /**
     * Performs the same steps as releasePlayerAndListeners.
     */
    public final void releasePlayer(View view) {
        PlayerSurfaceView playerSurfaceView = (PlayerSurfaceView) view;
        MediaPlayer mediaPlayer = playerSurfaceView.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            playerSurfaceView.mediaPlayer.setOnPreparedListener(null);
            playerSurfaceView.mediaPlayer.setOnCompletionListener(null);
            playerSurfaceView.mediaPlayer.setOnErrorListener(null);
            playerSurfaceView.mediaPlayer = null;
        }
    }
}
