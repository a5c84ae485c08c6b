/*
 * Keeps only the edit field and text view; rootView, expandIcon and sortIcon are taken as
 * arguments but dropped, so callers must hold them elsewhere if needed.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class EditTextHolderBinding {
    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView textView;

    public EditTextHolderBinding(@NonNull ImageView rootView, @NonNull ImageView expandIcon,
                                 @NonNull ImageView sortIcon, @NonNull EditText editText,
                                 @NonNull TextView textView) {
        this.editText = editText;
        this.textView = textView;
    }
}
