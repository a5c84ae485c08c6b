/*
 * Starts playback as soon as the MediaPlayer finishes preparing, then tells each PlayerController
 * listener, in list order, that the player is ready.
 */
package video.player;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlayerController controller;

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer player) {
        player.start();
        for (int i = 0; i < this.controller.listeners.size(); i++) {
            this.controller.listeners.get(i).onPlayerReady();
        }
    }

    public PreparedListener(PlayerController controller) {
        this.controller = controller;
    }
}
