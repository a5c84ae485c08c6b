/*
 * Keeps the image and the edit field only; rootView, titleView and the trailing textView are
 * accepted but not stored.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ImageEditBinding {
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final EditText editText;

    public ImageEditBinding(@NonNull TextView rootView, @NonNull TextView titleView,
                            @NonNull ImageView imageView,
                            @NonNull EditText editText, @NonNull TextView textView) {
        this.imageView = imageView;
        this.editText = editText;
    }
}
