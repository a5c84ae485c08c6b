package app.download2;

import android.media.MediaPlayer;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * Called when the media file is ready for playback.
     *
     * @param mediaPlayer the MediaPlayer that is ready for playback
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback starts as soon as the player reports that it is prepared.
        mediaPlayer.start();
    }
}
