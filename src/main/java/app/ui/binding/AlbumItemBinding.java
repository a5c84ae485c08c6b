/*
 * Inflates the album item layout and collects its name, count and thumbnail views, failing fast if
 * any expected child is absent. inflate looks the children up one by one and updates id before
 * each lookup, so the exception names the first missing view; the constructor only stores the
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.cyneria.aivoice.R;

import androidx.viewbinding.ViewBindings;

public final class AlbumItemBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView numberView;

    @NonNull
    public final ImageView thumbView;

    public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the caller adds the returned view; parent still supplies the
        // layout parameters.
        View root = inflater.inflate(R.layout.item_album, parent, false);
        int id = R.id.card_thumb;
        // card_thumb is checked for presence but is not kept in the binding.
        CardView cardView = (CardView) ViewBindings.findChildViewById(root, R.id.card_thumb);
        if (cardView != null) {
            id = R.id.item_album_name;
            TextView nameView = (TextView) ViewBindings.findChildViewById(root, R.id.item_album_name);
            if (nameView != null) {
                id = R.id.item_album_number;
                TextView numberView = (TextView) ViewBindings.findChildViewById(root, R.id.item_album_number);
                if (numberView != null) {
                    id = R.id.iv_thumb;
                    ImageView thumbView = (ImageView) ViewBindings.findChildViewById(root, R.id.iv_thumb);
                    if (thumbView != null) {
                        // The layout root must be a RelativeLayout, or this cast throws
                        // ClassCastException.
                        return new AlbumItemBinding((RelativeLayout) root, nameView, numberView, thumbView);
                    }
                }
            }
        }
        // id holds the identifier whose lookup returned null; for example it is item_album_number
        // when the name view exists but the count view does not.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public AlbumItemBinding(@NonNull RelativeLayout root, @NonNull TextView nameView,
                            @NonNull TextView numberView, @NonNull ImageView thumbView) {
        this.root = root;
        this.nameView = nameView;
        this.numberView = numberView;
        this.thumbView = thumbView;
    }
}
