/*
 * Closes the translate language panel when it is visible, 0 being View.VISIBLE; when the panel is
 * already hidden the click does nothing.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.TranslateActivity;

public final class TranslateToggleClickListener implements View.OnClickListener {
    public final TranslateActivity activity;

    public TranslateToggleClickListener(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TranslateActivity activity = this.activity;
        if (activity.binding.languagePanel.getVisibility() == 0) {
            TranslateActivity.hideLanguagePanel(activity);
        }
    }
}
