package ui.dialog;

import android.view.View;

/**
 * hide() slides the language panel out and hides it.
 */
public final class LanguageCloseClickListener implements View.OnClickListener {
    public final LanguageDialog dialog;

    public LanguageCloseClickListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
    }
}
