/*
 * Binds the export dialog's click interface to an EditActivity, which the constructor stores in a
 * public final field.
 */
package app.listeners;

import com.cyneria.aivoice.EditActivity;
import ui.dialog.ExportDialog;

public final class EditCallback implements ExportDialog.ExportClickListener {
    public final EditActivity activity;

    public EditCallback(EditActivity activity) {
        this.activity = activity;
    }
}
