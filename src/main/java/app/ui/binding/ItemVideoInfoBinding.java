/*
 * Holds the four views of one video cell plus its root, each fixed at construction in a public
 * final field.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

/**
 * Views of one item_video_info cell: the thumbnail card, its select icon and the duration.
 */
public final class ItemVideoInfoBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final CardView cardVideo;

    /**
     * ivSelect and ivThumb are both ImageViews, so swapping their constructor arguments still
     * compiles and binds each field to the other view.
     */
    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final ImageView ivThumb;

    @NonNull
    public final TextView tvDuration;

    public ItemVideoInfoBinding(@NonNull RelativeLayout root, @NonNull CardView cardVideo,
                                @NonNull ImageView ivSelect, @NonNull ImageView ivThumb,
                                @NonNull TextView tvDuration) {
        this.root = root;
        this.cardVideo = cardVideo;
        this.ivSelect = ivSelect;
        this.ivThumb = ivThumb;
        this.tvDuration = tvDuration;
    }
}
