/*
 * Groups a relative root with one image and one text view, each kept exactly as passed.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class RelativeImageTextBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    public RelativeImageTextBinding(@NonNull RelativeLayout root, @NonNull ImageView imageView,
                                    @NonNull TextView textView) {
        this.root = root;
        this.imageView = imageView;
        this.textView = textView;
    }
}
