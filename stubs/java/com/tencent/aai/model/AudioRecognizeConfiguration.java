/*
 * Stand-in for Tencent AAI's AudioRecognizeConfiguration (com.tencent.aai.model): with silent
 * detection on, recognition ends after audioFlowSilenceTimeOut ms without sound.
 */
package com.tencent.aai.model;

public final class AudioRecognizeConfiguration {
    final boolean silentDetectTimeOut;
    final int audioFlowSilenceTimeOut;

    AudioRecognizeConfiguration(Builder b) {
        this.silentDetectTimeOut = b.silentDetectTimeOut;
        this.audioFlowSilenceTimeOut = b.audioFlowSilenceTimeOut;
    }

    public boolean isSilentDetectTimeOut() {
        return silentDetectTimeOut;
    }

    public int getAudioFlowSilenceTimeOut() {
        return audioFlowSilenceTimeOut;
    }

    public static final class Builder {
        boolean silentDetectTimeOut = true;
        int audioFlowSilenceTimeOut = 5000;

        public Builder setSilentDetectTimeOut(boolean enabled) {
            this.silentDetectTimeOut = enabled;
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int ms) {
            this.audioFlowSilenceTimeOut = ms;
            return this;
        }

        /** Interval of volume callbacks; the stand-in's state listener has none, so unused. */
        public Builder minVolumeCallbackTime(int ms) {
            return this;
        }

        public AudioRecognizeConfiguration build() {
            return new AudioRecognizeConfiguration(this);
        }
    }
}
