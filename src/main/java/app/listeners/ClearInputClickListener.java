/*
 * Click handler that keeps the TextToAudioActivity passed to its constructor and, on any click,
 * empties that activity's inputText field; the clicked view is ignored.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.TextToAudioActivity;

/**
 * Sets input text to empty.
 */
public final class ClearInputClickListener implements View.OnClickListener {

    public final TextToAudioActivity activity;

    public ClearInputClickListener(TextToAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View _v) {
        activity.binding.inputText.setText("");
    }
}
