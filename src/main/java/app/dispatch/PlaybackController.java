package app.dispatch;

import android.media.MediaPlayer;

import app.audio.AudioInfo;

import java.io.IOException;
import java.util.List;

/**
 * Plays the clips of an AudioPlayer's list on a MediaPlayer, one clip at a time. The list is the
 * player's own and is read under the player's lock. Positions are in ms.
 */
public class PlaybackController {
    private final List<AudioInfo> clips;
    private MediaPlayer mediaPlayer;
    private boolean completed;
    private float volume = 1.0f;

    /**
     * Index in the list of the clip that is open, -1 before the first one.
     */
    public int index = -1;

    public PlaybackController(List<AudioInfo> clips) {
        this.clips = clips;
    }

    /**
     * Opens clip index of the list and plays it from clipPosition, counted from the clip's
     * startMs. False when the file cannot be played; nothing is open then.
     */
    public boolean open(int index, long clipPosition) {
        close();
        this.index = index;
        AudioInfo clip = clips.get(index);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(clip.path);
            player.prepare();
        } catch (IOException e) {
            player.release();
            return false;
        }
        completed = false;
        player.setOnCompletionListener(mp -> completed = true);
        player.setVolume(volume, volume);
        player.seekTo((int) (clip.startMs + clipPosition));
        player.start();
        mediaPlayer = player;
        return true;
    }

    public boolean isOpen() {
        return mediaPlayer != null;
    }

    public AudioInfo currentClip() {
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }

    /**
     * True once the open clip has played to its endMs or to the end of its file, and when no clip
     * is open.
     */
    public boolean isClipDone() {
        AudioInfo clip = currentClip();
        return mediaPlayer == null || clip == null || completed || mediaPlayer.getCurrentPosition() >= clip.endMs;
    }

    /**
     * Position in the open clip, counted from its startMs; 0 when none is open.
     */
    public long getCurrentPosition() {
        AudioInfo clip = currentClip();
        if (mediaPlayer == null || clip == null) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition() - clip.startMs;
    }

    /**
     * The clips from..to-1 have been taken out of the list. Later clips move down; when the open
     * clip was one of them it is closed and the index points just before the clip that took its
     * place, so the player goes on with that one.
     */
    public void notifyItemRangeRemoved(int from, int to) {
        if (index >= to) {
            index -= to - from;
        } else if (index >= from) {
            close();
            index = from - 1;
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Releases the MediaPlayer of the open clip; the index is kept.
     */
    public void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
