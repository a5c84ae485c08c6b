/*
 * Opens the export-format dialog for the text result screen. The dialog is created on the first
 * click and reused afterwards. Each click first copies the current edited text and file name into
 * it, so the export uses the latest edits.
 */
package app.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.TextResultActivity;

import ui.dialog.ExportFormatDialog;

public final class ExportTextClickListener implements View.OnClickListener {
    public final TextResultActivity activity;

    public ExportTextClickListener(TextResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.exportDialog == null) {
            activity.exportDialog = new ExportFormatDialog(activity.binding.root.getContext());
            // Added to the root hidden and at full size, so it is already in the layout when
            // show() makes it visible.
            activity.exportDialog.setVisibility(View.INVISIBLE);
            activity.binding.root.addView(activity.exportDialog, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        }
        activity.exportDialog.setContent(activity.binding.textEditView.getContent());
        activity.exportDialog.setFileName(activity.binding.fileNameText.getText().toString());
        activity.exportDialog.show();
    }
}
