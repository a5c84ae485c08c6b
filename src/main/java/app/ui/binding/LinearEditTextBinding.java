/*
 * Holds a linear root with an edit field and its timestamp view, all three kept exactly as passed
 * in.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class LinearEditTextBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView timestampView;

    public LinearEditTextBinding(@NonNull LinearLayout root, @NonNull EditText editText,
                                 @NonNull TextView timestampView) {
        this.root = root;
        this.editText = editText;
        this.timestampView = timestampView;
    }
}
