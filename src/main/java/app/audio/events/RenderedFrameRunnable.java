/*
 * Holds a surface and a timestamp in microseconds, and when run reports them to the dispatcher's
 * listener through onRenderedFirstFrame.
 */
package app.audio.events;

import com.google.android.exoplayer2.util.Util;

import android.view.Surface;

public final class RenderedFrameRunnable implements Runnable {
    public final AudioEventListener.EventDispatcher dispatcher;
    /**
     * The constructor takes a Surface, but it is stored and passed on as a plain Object, which
     * matches the listener's parameter type.
     */
    public final Object surface;
    public final long timestampUs;

    public RenderedFrameRunnable(AudioEventListener.EventDispatcher eventDispatcher, Surface surface, long timestampUs) {
        this.dispatcher = eventDispatcher;
        this.surface = surface;
        this.timestampUs = timestampUs;
    }

    @Override
    public final void run() {
        AudioEventListener.EventDispatcher eventDispatcher = this.dispatcher;
        eventDispatcher.getClass();
        int flagValue = Util.SDK_INT;
        eventDispatcher.listener.onRenderedFirstFrame(this.timestampUs, this.surface);
    }
}
