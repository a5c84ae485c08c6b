/*
 * Holds the views of the transcript result screen. The constructor assigns each of its seven
 * arguments to a final field and does no lookup, so the caller supplies views already found.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.view.TextEditView;

/**
 * Views of activity_text_result: the top bar with close, file name and save, the segment list,
 * and the edit and export buttons.
 */
public final class ActivityTextResultBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView fileNameText;

    @NonNull
    public final TextView btnSave;

    @NonNull
    public final TextEditView textEditView;

    @NonNull
    public final TextView btnEdit;

    @NonNull
    public final TextView btnExport;

    public ActivityTextResultBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnClose,
                                     @NonNull TextView fileNameText, @NonNull TextView btnSave,
                                     @NonNull TextEditView textEditView, @NonNull TextView btnEdit,
                                     @NonNull TextView btnExport) {
        this.root = root;
        this.btnClose = btnClose;
        this.fileNameText = fileNameText;
        this.btnSave = btnSave;
        this.textEditView = textEditView;
        this.btnEdit = btnEdit;
        this.btnExport = btnExport;
    }
}
