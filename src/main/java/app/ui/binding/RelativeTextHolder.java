/*
 * Holds a relative root and one text view, assigned unchanged from the constructor.
 */
package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class RelativeTextHolder {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView textView;

    public RelativeTextHolder(@NonNull RelativeLayout root, @NonNull TextView textView) {
        this.root = root;
        this.textView = textView;
    }
}
