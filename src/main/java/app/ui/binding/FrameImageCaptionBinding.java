/*
 * Holds a frame root with an image and a caption text, all stored as passed; nothing is looked up
 * or checked at construction.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class FrameImageCaptionBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    public FrameImageCaptionBinding(@NonNull FrameLayout root, @NonNull ImageView imageView,
                                    @NonNull TextView textView) {
        this.root = root;
        this.imageView = imageView;
        this.textView = textView;
    }
}
