/*
 * When playback completes, resets the player, tells each PlayerController listener that playback
 * ended, then sets the surface holder's format to -1 and then to -2.
 */
package video.player;

import android.media.MediaPlayer;

import video.view.PlayerSurfaceView;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final PlayerController controller;
    public final PlayerSurfaceView view;

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer player) {
        // Reset returns the player to its idle state before the listeners run, so a new data
        // source must be set before it can be prepared again.
        player.reset();
        for (int i = 0; i < this.controller.listeners.size(); i++) {
            this.controller.listeners.get(i).onPlayerEnd();
        }
        PlayerSurfaceView playerSurfaceView = this.view;
        playerSurfaceView.surfaceView.getHolder().setFormat(-1);
        playerSurfaceView.surfaceView.getHolder().setFormat(-2);
    }

    public CompletionListener(PlayerController controller, PlayerSurfaceView view) {
        this.controller = controller;
        this.view = view;
    }
}
