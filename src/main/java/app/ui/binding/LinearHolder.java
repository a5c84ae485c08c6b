/*
 * Exposes one LinearLayout root whose source depends on the constructor: the first keeps its
 * second argument, and the second keeps rootView itself and drops the other views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class LinearHolder {
    @NonNull
    public final LinearLayout root;

    public LinearHolder(@NonNull ImageView rootView, @NonNull LinearLayout root,
                        @NonNull RecyclerView remainingTextPlaceholder) {
        this.root = root;
    }

    public LinearHolder(@NonNull LinearLayout rootView, @NonNull View __placeholder,
                        @NonNull HorizontalScrollView filterScroll) {
        this.root = rootView;
    }
}
