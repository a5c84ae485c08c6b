package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of dialog_confirm that ConfirmDialog keeps: the two buttons and the message.
 */
public final class ConfirmDialogBinding {
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final TextView tvContent;

    public ConfirmDialogBinding(@NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull TextView tvContent) {
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.tvContent = tvContent;
    }
}
