/*
 * Keeps the text view and the linear container; the ImageView passed as rootView is not stored, so
 * no root is exposed.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextLinearBinding {
    @NonNull
    public final TextView textView;

    @NonNull
    public final LinearLayout container;

    public TextLinearBinding(@NonNull ImageView rootView, @NonNull TextView textView,
                             @NonNull LinearLayout container) {
        this.textView = textView;
        this.container = container;
    }
}
