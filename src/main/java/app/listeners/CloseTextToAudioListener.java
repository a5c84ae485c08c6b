/*
 * Keeps the TextToAudioActivity given to the constructor and calls its finish() on any click, so
 * the screen leaves through the normal lifecycle.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.TextToAudioActivity;

/**
 * Closes the text-to-audio screen.
 */
public final class CloseTextToAudioListener implements View.OnClickListener {

    public final TextToAudioActivity activity;

    public CloseTextToAudioListener(TextToAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View _v) {
        activity.finish();
    }
}
