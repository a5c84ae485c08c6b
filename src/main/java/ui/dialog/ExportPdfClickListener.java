/*
 * Handles the PDF button of ExportFormatDialog by passing DispatchTask, built with 17 and this
 * listener, to MainThreadPoster.runInBackground.
 */
package ui.dialog;

import android.view.View;

import app.selection.DispatchTask;
import app.thread.MainThreadPoster;

public final class ExportPdfClickListener implements View.OnClickListener {
    public final ExportFormatDialog dialog;

    public ExportPdfClickListener(ExportFormatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MainThreadPoster.runInBackground(new DispatchTask(17, this));
    }
}
