/*
 * Click handler that only calls hide() on the RecognizeDialog it was built with, and applies none
 * of its selections.
 */
package ui.dialog;

import android.view.View;

public final class ConfirmClickListener2 implements View.OnClickListener {
    public final RecognizeDialog settings;
    @Override
    public final void onClick(View v) {
        settings.hide();
    }

    public ConfirmClickListener2(RecognizeDialog dialog) {
        this.settings = dialog;
    }
}
