/*
 * Turns the recorder settings it is given into counts and saves the recording through
 * RecordActivity.saveRecording with the owner's activity, the path and the third value as given;
 * ActionClickListener2 fills that value from the recorder's sampleRate.
 */
package app.listeners;

import android.media.AudioFormat;

import com.cyneria.aivoice.RecordActivity;

public final class RecordResultRunnable implements Runnable {
    public final RecordModeClickListener2 owner;
    public final String path;
    public final int startTime;
    public final int mode;
    public final int quality;

    public RecordResultRunnable(RecordModeClickListener2 owner, String path, int startTime, int mode, int quality) {
        this.owner = owner;
        this.path = path;
        this.startTime = startTime;
        this.mode = mode;
        this.quality = quality;
    }

    @Override
    public final void run() {
        int i1;
        this.owner.getClass();
        // Channel mask to channel count, encoding to bits per sample.
        int mode = this.mode;
        int i;
        // Any mask other than mono counts as 2 channels, and any encoding other than 16-bit PCM as
        // 8 bits; for example stereo 16-bit gives 2 and 16.
        if (mode == AudioFormat.CHANNEL_IN_MONO) {
            i = 1;
        } else {
            i = 2;
        }
        int quality = this.quality;
        if (quality == AudioFormat.ENCODING_PCM_16BIT) {
            i1 = 16;
        } else {
            i1 = 8;
        }
        RecordActivity.saveRecording(this.owner.activity, this.path, this.startTime, i, i1);
    }
}
