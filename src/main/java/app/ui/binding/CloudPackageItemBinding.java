/*
 * Holds final references to one package tile's card, label image and four texts, filled by the
 * caller; it keeps no state beyond these fields.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * One cloud storage package tile (item_cloud_package): the card, its label and its texts.
 */
public final class CloudPackageItemBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout shapeConstraintLayout2;

    /**
     * tvVipLabel is typed ImageView despite its tv prefix, so it takes drawables rather than text.
     */
    @NonNull
    public final ImageView tvVipLabel;

    @NonNull
    public final TextView tvVipMaintitle;

    @NonNull
    public final TextView tvVipPrice;

    @NonNull
    public final TextView tvVipPriceTitle;

    @NonNull
    public final TextView tvVipSubtitle;

    /**
     * After root the arguments run in alphabetical order by name, and the four TextView ones are
     * adjacent, so a swapped pair compiles silently.
     */
    public CloudPackageItemBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout shapeConstraintLayout2,
                                   @NonNull ImageView tvVipLabel, @NonNull TextView tvVipMaintitle,
                                   @NonNull TextView tvVipPrice, @NonNull TextView tvVipPriceTitle,
                                   @NonNull TextView tvVipSubtitle) {
        this.root = root;
        this.shapeConstraintLayout2 = shapeConstraintLayout2;
        this.tvVipLabel = tvVipLabel;
        this.tvVipMaintitle = tvVipMaintitle;
        this.tvVipPrice = tvVipPrice;
        this.tvVipPriceTitle = tvVipPriceTitle;
        this.tvVipSubtitle = tvVipSubtitle;
    }
}
