/*
 * Stand-in for Tencent AAI's AudioRecognizeRequest (com.tencent.aai.model): where the audio comes
 * from and how it is split (with VAD on, at each silence; otherwise every 60 s).
 */
package com.tencent.aai.model;

import com.tencent.aai.audio.data.AudioRecordDataSource;

public final class AudioRecognizeRequest {
    private final AudioRecordDataSource dataSource;
    private final String engineModelType;
    private final boolean needVad;

    AudioRecognizeRequest(Builder b) {
        this.dataSource = b.dataSource;
        this.engineModelType = b.engineModelType;
        this.needVad = b.needVad == 1;
    }

    public AudioRecordDataSource getPcmAudioDataSource() {
        return dataSource;
    }

    public String getEngineModelType() {
        return engineModelType;
    }

    public boolean isNeedVad() {
        return needVad;
    }

    public static final class Builder {
        AudioRecordDataSource dataSource;
        String engineModelType = "16k_zh";
        int needVad;

        public Builder pcmAudioDataSource(AudioRecordDataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setEngineModelType(String engineModelType) {
            this.engineModelType = engineModelType;
            return this;
        }

        /** Dirty-word filter; the stand-in's text has no words to filter. */
        public Builder setFilterDirty(int mode) {
            return this;
        }

        /** Modal-particle filter; the stand-in's text has no words to filter. */
        public Builder setFilterModal(int mode) {
            return this;
        }

        /** Punctuation filter; the stand-in's text has no sentence punctuation. */
        public Builder setFilterPunc(int mode) {
            return this;
        }

        /** Number conversion; the stand-in's text already writes numbers in digits. */
        public Builder setConvert_num_mode(int mode) {
            return this;
        }

        public Builder setNeedvad(int needVad) {
            this.needVad = needVad;
            return this;
        }

        public AudioRecognizeRequest build() {
            return new AudioRecognizeRequest(this);
        }
    }
}
