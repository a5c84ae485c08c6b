/*
 * Pairs a frame root with the one text view it contains, both stored exactly as given.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class FrameTextBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView textView;

    public FrameTextBinding(@NonNull FrameLayout root, @NonNull TextView textView) {
        this.root = root;
        this.textView = textView;
    }
}
