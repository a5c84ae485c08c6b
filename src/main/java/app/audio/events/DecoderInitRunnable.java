/*
 * Holds the details of a finished decoder setup, and when run reports them to the dispatcher's
 * listener through onAudioDecoderInitialized.
 */
package app.audio.events;

import com.google.android.exoplayer2.util.Util;

public final class DecoderInitRunnable implements Runnable {
    public final AudioEventListener.EventDispatcher dispatcher;
    public final String decoderName;
    public final long initTimeMs;
    public final long initDurationMs;

    public DecoderInitRunnable(AudioEventListener.EventDispatcher eventDispatcher, String decoderName, long initTimeMs, long initDurationMs) {
        this.dispatcher = eventDispatcher;
        this.decoderName = decoderName;
        this.initTimeMs = initTimeMs;
        this.initDurationMs = initDurationMs;
    }

    @Override
    public final void run() {
        String decoderName = this.decoderName;
        long initTimeMs = this.initTimeMs;
        long initDurationMs = this.initDurationMs;
        AudioEventListener audioEventListener = this.dispatcher.listener;
        int flagValue = Util.SDK_INT;
        // The listener takes the initialisation time first and the name second, while the
        // constructor takes the name before both times, so the arguments are reordered here.
        audioEventListener.onAudioDecoderInitialized(initTimeMs, decoderName, initDurationMs);
    }
}
