/*
 * Finishes the translation screen when the attached view is clicked, with no other step.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.TranslateActivity;

public final class TranslateFinishListener implements View.OnClickListener {
    public final TranslateActivity activity;

    public TranslateFinishListener(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
