/*
 * Click handler tied to an ExportDialog: when the dialog has a listener it is cast to
 * EditCallback, so any other implementation throws ClassCastException, and the owning EditActivity
 * then starts an export with 2 and true and hides its export dialog. With no listener a click does
 * nothing.
 */
package ui.dialog;

import android.view.View;

import app.listeners.EditCallback;

import com.cyneria.aivoice.EditActivity;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ExportDialog owner;

    public ConfirmClickListener(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ExportDialog dialog = this.owner;
        ExportDialog.ExportClickListener listener = dialog.listener;
        if (listener != null) {
            EditCallback callback = (EditCallback) listener;
            {
                EditActivity activity = callback.activity;
                activity.startExport(2, true);
                activity.exportDialog.hide();
            }
        }
    }
}
