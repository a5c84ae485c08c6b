/*
 * Keeps only the final LinearLayout argument as root; the image root and the three text views are
 * discarded.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class LinearTextsBinding {
    @NonNull
    public final LinearLayout root;

    public LinearTextsBinding(@NonNull ImageView rootView, @NonNull TextView titleView,
                              @NonNull TextView descriptionView, @NonNull TextView sheetDescriptionView,
                              @NonNull LinearLayout root) {
        this.root = root;
    }
}
