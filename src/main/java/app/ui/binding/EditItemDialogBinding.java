/*
 * Holds final references to the edit dialog's root frame, sliding panel, text field with count,
 * speed bar with value and two buttons, all passed in by the caller and never reassigned.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

/**
 * Views of dialog_edit_item: the sliding editPanel with the text field, its character count,
 * the speed bar and its value, and the cancel and start buttons.
 */
public final class EditItemDialogBinding {
    @NonNull
    public final FrameLayout root;

    /**
     * speedBar reuses PlayProgressBar, the class the playback bars use, here as the speed control.
     */
    @NonNull
    public final PlayProgressBar speedBar;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnStartEdit;

    @NonNull
    public final LinearLayout editPanel;

    @NonNull
    public final EditText contentEdit;

    @NonNull
    public final TextView calNumText;

    @NonNull
    public final TextView speedProgressText;

    /**
     * Four arguments are TextView, in the order btnCancel, btnStartEdit, then calNumText and
     * speedProgressText after the LinearLayout and EditText; keep this order at call sites.
     */
    public EditItemDialogBinding(@NonNull FrameLayout root, @NonNull PlayProgressBar speedBar,
                                 @NonNull TextView btnCancel, @NonNull TextView btnStartEdit,
                                 @NonNull LinearLayout editPanel, @NonNull EditText contentEdit,
                                 @NonNull TextView calNumText, @NonNull TextView speedProgressText) {
        this.root = root;
        this.speedBar = speedBar;
        this.btnCancel = btnCancel;
        this.btnStartEdit = btnStartEdit;
        this.editPanel = editPanel;
        this.contentEdit = contentEdit;
        this.calNumText = calNumText;
        this.speedProgressText = speedProgressText;
    }
}
