/*
 * Export-dialog handler that works only when the dialog has a listener. It treats that listener as
 * an EditCallback, starts the activity's export with arguments 1 and true, and then hides the
 * activity's export dialog.
 */
package ui.dialog;

import android.view.View;

import com.cyneria.aivoice.EditActivity;

import app.listeners.EditCallback;

public final class EditActivityClickListener implements View.OnClickListener {
    public final ExportDialog ownerTarget;
    @Override
    public final void onClick(View v) {
        ExportDialog d = this.ownerTarget;
        ExportDialog.ExportClickListener listener = d.listener;
        if (listener == null) {
            return;
        }
        // A listener of any other type makes this cast throw ClassCastException.
        EditCallback callback = (EditCallback) ((EditCallback) listener);

        EditActivity activity = callback.activity;
        activity.startExport(1, true);
        activity.exportDialog.hide();
    }

    public EditActivityClickListener(ExportDialog dialog) {
        this.ownerTarget = dialog;
    }
}
