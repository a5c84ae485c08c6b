package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.view.dialog.EditItemDialog;

/**
 * Views of activity_edit: the sentence list of one speech edit, the export button, the hint shown
 * after a sentence is exported, and the embedded sentence editor. rootLayout hosts the export
 * dialog and the progress dialog.
 */
public final class ActivityEditBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView btnExport;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final EditItemDialog editItemDialog;

    public ActivityEditBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView btnBack,
                               @NonNull TextView titleText, @NonNull TextView btnExport,
                               @NonNull RecyclerView itemList, @NonNull TextView hintView,
                               @NonNull EditItemDialog editItemDialog) {
        this.rootLayout = rootLayout;
        this.btnBack = btnBack;
        this.titleText = titleText;
        this.btnExport = btnExport;
        this.itemList = itemList;
        this.hintView = hintView;
        this.editItemDialog = editItemDialog;
    }
}
