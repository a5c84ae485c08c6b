/*
 * Holds a relative root with a primary and a secondary image, all stored as given, without
 * lookups.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class RelativeImageBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView secondaryImage;

    public RelativeImageBinding(@NonNull RelativeLayout root, @NonNull ImageView imageView,
                                @NonNull ImageView secondaryImage) {
        this.root = root;
        this.imageView = imageView;
        this.secondaryImage = secondaryImage;
    }
}
