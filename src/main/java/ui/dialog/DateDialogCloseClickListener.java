/*
 * Closes a DateDialog when its overlay is tapped. GONE drops it from layout, and then the optional
 * dismiss listener is notified.
 */
package ui.dialog;

import android.view.View;

public final class DateDialogCloseClickListener implements View.OnClickListener {
    public final DateDialog dialog;

    public DateDialogCloseClickListener(DateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.setVisibility(View.GONE);
        if (dialog.dismissListener != null) {
            dialog.dismissListener.onDismiss();
        }
    }
}
