/*
 * Wraps a call that loads one audio file into the trim-and-format activity as a Runnable, so the
 * load can be handed off and run later.
 */
package app.listeners;

import com.cyneria.aivoice.AudioTrimFormatActivity;
import com.cyneria.aivoice.bean.AudioFile;

public final class AudioTrimFormatRunnable implements Runnable {
    public final int action;
    public final AudioTrimFormatActivity activity;
    public final AudioFile file;

    public AudioTrimFormatRunnable(AudioTrimFormatActivity audioTrimFormatActivity, AudioFile audioFile, int action) {
        this.action = action;
        this.activity = audioTrimFormatActivity;
        this.file = audioFile;
    }

    @Override
    public final void run() {
        // Action 0 and every other value run the same load call, so the action never changes what
        // happens.
        switch (this.action) {
            case 0:
                this.activity.loadAudioFile(this.file);
                return;
            default:
                this.activity.loadAudioFile(this.file);
                return;
        }
    }
}
