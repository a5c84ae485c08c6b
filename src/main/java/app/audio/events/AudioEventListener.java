/*
 * Defines a listener for decoder, audio sink, first-frame and video-size events. Every method is
 * an empty default, so an implementer overrides only the events it needs. EventDispatcher pairs a
 * Handler with such a listener, and the Runnable classes in this package each hold a dispatcher
 * and call one listener method from run().
 */
package app.audio.events;

import app.dispatch.LanguageSettings;
import app.dispatch.PlaybackController;

import android.os.Handler;

import decoder.DecoderReuseInfo;

public interface AudioEventListener {

    final class EventDispatcher {
        public final Handler handler;
        public final AudioEventListener listener;

        public EventDispatcher(Handler handler, PlaybackController.Listener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }

    default void onAudioDecoderInitialized(long initTimeMs, String decoderName, long initDurationMs) {
    }

    default void onAudioDecoderReleased(String decoderName) {
    }

    default void onAudioDisabled(d5.e_2 decoderCounters) {
    }

    default void onAudioEnabled(d5.e_2 decoderCounters) {
    }

    default void onAudioError(Exception exception) {
    }

    default void onAudioInputFormatChanged(LanguageSettings languageSettings, DecoderReuseInfo decoderReuseInfo) {
    }

    default void onAudioPositionUpdate(int index, long timeUs) {
    }

    default void onAudioSinkUnderrun(int trackIndex, long positionUs) {
    }

    default void onRenderedFirstFrame(long timestampUs, Object surface) {
    }

    default void onVideoSizeChanged(VideoSize videoSize) {
    }
}
