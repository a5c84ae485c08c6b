/*
 * Stand-in for Tencent AAI's AudioRecordDataSource (com.tencent.aai.audio.data): reads the
 * microphone as PCM 16 kHz, 16-bit, mono through android.media.AudioRecord.
 */
package com.tencent.aai.audio.data;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tencent.aai.exception.ClientException;

public class AudioRecordDataSource {
    public static final int SAMPLE_RATE = 16000;

    private AudioRecord audioRecord;

    /** The flag asks the SDK to keep a copy of the recording; the app passes false. */
    public AudioRecordDataSource(boolean saveAudioRecordFiles) {
    }

    @SuppressLint("MissingPermission")
    public void start() throws ClientException {
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        int size = Math.max(min, SAMPLE_RATE / 5 * 2);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        } catch (RuntimeException e) {
            throw new ClientException("AudioRecord init failed: " + e.getMessage());
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new ClientException("AudioRecord init failed");
        }
        record.startRecording();
        audioRecord = record;
    }

    /** Blocks until samples arrive; returns how many were read, or a negative value when stopped. */
    public int read(short[] buffer, int length) {
        AudioRecord record = audioRecord;
        return record == null ? -1 : record.read(buffer, 0, length);
    }

    public void stop() {
        AudioRecord record = audioRecord;
        audioRecord = null;
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
        }
    }
}
