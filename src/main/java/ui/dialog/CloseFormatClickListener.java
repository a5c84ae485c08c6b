/*
 * Close-button handler of a FormatDialog that calls hide(), which slides the format panel down and
 * makes the dialog INVISIBLE.
 */
package ui.dialog;

import android.view.View;

public final class CloseFormatClickListener implements View.OnClickListener {
    public final FormatDialog formatDialog;
    @Override
    public final void onClick(View v) {
        this.formatDialog.hide();
    }

    public CloseFormatClickListener(FormatDialog formatDialog) {
        this.formatDialog = formatDialog;
    }
}
