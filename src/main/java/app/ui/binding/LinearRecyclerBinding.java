/*
 * Keeps only the LinearLayout passed as root, the third argument; rootView, the empty image and
 * the recycler are not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class LinearRecyclerBinding {
    @NonNull
    public final LinearLayout root;

    public LinearRecyclerBinding(@NonNull View rootView, @NonNull ImageView emptyImageView,
                                 @NonNull LinearLayout root, @NonNull RecyclerView sheetRecycler) {
        this.root = root;
    }
}
