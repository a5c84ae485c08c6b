/*
 * Forwards PcmAudioRecorder callbacks to RecordActivity by posting the recognized text, and a
 * timestamped level value for each buffer, to the main thread.
 */
package app.listeners;

import com.cyneria.aivoice.RecordActivity;

import recorder.PcmAudioRecorder;
import app.thread.MainThreadPoster;

public final class RecordCallback implements PcmAudioRecorder.RecordingCallback {

    public final RecordActivity activity;

    public RecordCallback(RecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onText(String text) {
        MainThreadPoster.post(new DispatchTask(3, this, text));
    }

    @Override
    public void onAudioData(long timestamp, byte[] data) {
        // Little-endian 16-bit PCM; an odd trailing byte becomes its own sample
        short[] audioData = new short[(data.length / 2 + data.length % 2)];
        for (int i = 0; i < data.length; i += 2) {
            int next = i + 1;
            if (next < data.length) {
                audioData[i / 2] = (short) ((data[next] << 8) | (data[i] & 255));
            } else {
                audioData[i / 2] = (short) (data[i] & 255);
            }
        }
        float avgAmp = 0.0f;
        // The level is the plain mean of the signed samples, so 100 and -50 give 25. An empty
        // buffer yields 0.
        if (audioData.length != 0) {
            for (short sample : audioData) {
                avgAmp += (float) sample;
            }
            avgAmp /= (float) audioData.length;
        }
        MainThreadPoster.post(new RecordTimeUpdater(this, timestamp, avgAmp));
    }
}
