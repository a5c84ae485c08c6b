/*
 * Keeps the AudioTrimFormatActivity given to the constructor and, on any click, calls its
 * finish(), so the screen leaves through the normal activity lifecycle; the clicked view is
 * ignored.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.AudioTrimFormatActivity;

/**
 * Closes the audio trim/format screen.
 */
public final class CloseAudioTrimFormatListener implements View.OnClickListener {

    public final AudioTrimFormatActivity activity;

    public CloseAudioTrimFormatListener(AudioTrimFormatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View _v) {
        activity.finish();
    }
}
