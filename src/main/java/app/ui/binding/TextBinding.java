/*
 * Wraps a single text view, stored as given.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextBinding {
    @NonNull
    public final TextView textView;

    public TextBinding(@NonNull TextView textView) {
        this.textView = textView;
    }
}
