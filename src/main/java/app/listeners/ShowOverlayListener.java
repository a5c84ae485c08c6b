/*
 * Opens the export dialog on the transcript screen. The ExportFormatDialog is created once, added
 * invisible over the whole root layout and kept in exportDialog. Every click then refreshes its
 * content and file name from the current text and the name field before showing it, so edits made
 * since the last open are included.
 */
package app.listeners;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.AliAudioTextActivity;
import ui.dialog.ExportFormatDialog;

public final class ShowOverlayListener implements View.OnClickListener {
    public final AliAudioTextActivity activity;

    public ShowOverlayListener(AliAudioTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AliAudioTextActivity a = activity;
        if (a.exportDialog == null) {
            ConstraintLayout constraintLayout = a.binding.root;
            ExportFormatDialog exportFormatDialog = new ExportFormatDialog(constraintLayout.getContext());
            exportFormatDialog.setVisibility(View.INVISIBLE);
            constraintLayout.addView(exportFormatDialog,
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            a.exportDialog = exportFormatDialog;
        }
        a.exportDialog.setContent(a.binding.textListView.getContent());
        a.exportDialog.setFileName(a.binding.fileNameText.getText().toString());
        a.exportDialog.show();
    }
}
