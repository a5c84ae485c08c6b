/*
 * Keeps the views of one VIP package tile as public final fields, filled once by the constructor
 * and never reassigned.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * One VIP package tile (item_vip_package): the card, its label and its texts.
 */
public final class ItemVipPackageBinding {
    /**
     * root and layout share the ConstraintLayout type, so the compiler cannot catch them being
     * passed in the wrong order.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final ImageView vipLabel;

    @NonNull
    public final TextView vipMaintitle;

    /**
     * vipPrice and vipPriceTitle are separate TextViews, so the amount and its caption are set
     * independently.
     */
    @NonNull
    public final TextView vipPrice;

    @NonNull
    public final TextView vipPriceTitle;

    @NonNull
    public final TextView vipSubtitle;

    public ItemVipPackageBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout layout,
                                 @NonNull ImageView vipLabel, @NonNull TextView vipMaintitle,
                                 @NonNull TextView vipPrice, @NonNull TextView vipPriceTitle,
                                 @NonNull TextView vipSubtitle) {
        this.root = root;
        this.layout = layout;
        this.vipLabel = vipLabel;
        this.vipMaintitle = vipMaintitle;
        this.vipPrice = vipPrice;
        this.vipPriceTitle = vipPriceTitle;
        this.vipSubtitle = vipSubtitle;
    }
}
