/*
 * Cancel-button handler for a VoiceEditDialog that hides the whole dialog with GONE (8), leaving
 * its voice and typed text untouched.
 */
package ui.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final VoiceEditDialog dialog;
    @Override
    public final void onClick(View v) {
        this.dialog.setVisibility(8 /*Visibility Constant*/);
    }

    public CancelClickListener(VoiceEditDialog dialog) {
        this.dialog = dialog;
    }
}
