/*
 * Handles the export-as-audio button of an ExportDialog by asking the owning EditActivity to start
 * an export with arguments 0 and false, then hiding that activity's export dialog.
 */
package ui.dialog;

import android.view.View;

import com.cyneria.aivoice.EditActivity;

import app.listeners.EditCallback;

public final class AudioExportClickListener implements View.OnClickListener {

    private final ExportDialog owner;

    public AudioExportClickListener(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // With no listener set the click does nothing, and a listener that is not an EditCallback
        // makes the cast below throw ClassCastException.
        if (owner.listener != null) {
            EditCallback listener = (EditCallback) owner.listener;
            EditActivity activity = listener.activity;
            activity.startExport(0, false);
            activity.exportDialog.hide();
        }
    }
}
