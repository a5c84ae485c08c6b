/*
 * Holds final references to the success dialog's root, its two buttons, content frame and message,
 * set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Views of ExportSuccessDialog (dialog_export_suc). */
public final class ExportSuccessBinding {
    public final View root;
    public final TextView btnContinueEdit;
    public final TextView btnLook;
    public final RelativeLayout content;
    public final TextView text;

    public ExportSuccessBinding(@NonNull View root, @NonNull TextView btnContinueEdit, @NonNull TextView btnLook,
                                @NonNull RelativeLayout content, @NonNull TextView text) {
        this.root = root;
        this.btnContinueEdit = btnContinueEdit;
        this.btnLook = btnLook;
        this.content = content;
        this.text = text;
    }
}
