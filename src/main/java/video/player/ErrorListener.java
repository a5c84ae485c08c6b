/*
 * Forwards any MediaPlayer error to every PlayerController listener, ignoring the error codes.
 */
package video.player;

import android.media.MediaPlayer;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final PlayerController controller;

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer player, int i, int i2) {
        for (int i3 = 0; i3 < this.controller.listeners.size(); i3++) {
            this.controller.listeners.get(i3).onPlayerError();
        }
        // Returning false reports the error as unhandled, so MediaPlayer then calls its completion
        // listener as well.
        return false;
    }

    public ErrorListener(PlayerController controller) {
        this.controller = controller;
    }
}
