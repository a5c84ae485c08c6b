/*
 * Keeps the AudioMixActivity given at construction and calls its finish() on any click, whatever
 * view fired it.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.AudioMixActivity;

/**
 * Closes the audio mix screen.
 */
public final class CloseAudioMixListener implements View.OnClickListener {

    public final AudioMixActivity activity;

    public CloseAudioMixListener(AudioMixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View _v) {
        activity.finish();
    }
}
