/*
 * Carries a track index and a position in microseconds, and when run hands both to the
 * dispatcher's listener through onAudioSinkUnderrun.
 */
package app.audio.events;

import com.google.android.exoplayer2.util.Util;

public final class AudioPositionRunnable implements Runnable {
    public final AudioEventListener.EventDispatcher dispatcher;
    public final long positionUs;
    public final int trackIndex;

    public AudioPositionRunnable(int trackIndex, long positionUs, AudioEventListener.EventDispatcher eventDispatcher) {
        this.dispatcher = eventDispatcher;
        this.positionUs = positionUs;
        this.trackIndex = trackIndex;
    }

    @Override
    public final void run() {
        AudioEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        // Throws NullPointerException here if no dispatcher was given, before the listener is
        // reached.
        eventDispatcher.getClass();
        int flagValue = Util.SDK_INT;
        eventDispatcher.listener.onAudioSinkUnderrun(this.trackIndex, this.positionUs);
    }
}
