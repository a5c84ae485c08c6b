/*
 * Carries an index and a time in microseconds, and when run hands both unchanged to the
 * dispatcher's listener through onAudioPositionUpdate.
 */
package app.audio.events;

import com.google.android.exoplayer2.util.Util;

public final class AudioUnderrunRunnable implements Runnable {
    public final AudioEventListener.EventDispatcher dispatcher;
    public final int index;
    public final long timeUs;

    public AudioUnderrunRunnable(int index, long timeUs, AudioEventListener.EventDispatcher eventDispatcher) {
        this.dispatcher = eventDispatcher;
        this.index = index;
        this.timeUs = timeUs;
    }

    @Override
    public final void run() {
        AudioEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        // Fails fast with NullPointerException when the dispatcher is null.
        eventDispatcher.getClass();
        int flagValue = Util.SDK_INT;
        eventDispatcher.listener.onAudioPositionUpdate(this.index, this.timeUs);
    }
}
