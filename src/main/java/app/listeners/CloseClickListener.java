/*
 * Finishes the AudioResultActivity it was built with whenever the bound view is clicked, with no
 * save or confirmation step.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.AudioResultActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final AudioResultActivity activity;

    public CloseClickListener(AudioResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
