/*
 * Stores just the text view; the root image and sheetTrashButton arguments are discarded.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ImageTextBinding {
    @NonNull
    public final TextView textView;

    public ImageTextBinding(@NonNull ImageView rootView, @NonNull ImageView sheetTrashButton,
                            @NonNull TextView textView) {
        this.textView = textView;
    }
}
