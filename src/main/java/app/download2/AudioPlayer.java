/*
 * Lazily creates one shared player. Its play call hands a MultiTaskRunnable, which carries this
 * instance and the URI string, to MainThreadPoster.execute.
 */
package app.download2;

import android.media.MediaPlayer;

import app.dispatch2.MultiTaskRunnable;
import app.thread.MainThreadPoster;

public final class AudioPlayer {
    public MediaPlayer player;

    public static AudioPlayer instance;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public final void play(final String uriStr) {
        MainThreadPoster.execute(new MultiTaskRunnable(8, this, uriStr));
    }
}
