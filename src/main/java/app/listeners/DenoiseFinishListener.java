/*
 * Closes the denoise result screen when the bound view is clicked, by finishing the activity.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.DenoiseResultActivity;

public final class DenoiseFinishListener implements View.OnClickListener {
    public final DenoiseResultActivity activity;

    public DenoiseFinishListener(DenoiseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
