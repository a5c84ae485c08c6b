/*
 * Holds the membership purchase screen's views as public final fields. The constructor stores its
 * thirteen arguments and nothing else, so every view must already be found. A null argument is
 * kept, since @NonNull is not checked at runtime.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.view.CircleImageView;
import com.cyneria.aivoice.view.SpecialTextView;

/**
 * Views of activity_vip that VipActivity keeps: the user header, the packages with the pay type,
 * the rights and buying tips, the agreements and the submit button.
 */
public final class ActivityVipBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView btnVipSubmit;

    @NonNull
    public final CircleImageView ivVipAvatar;

    @NonNull
    public final ImageView ivVipCrown;

    @NonNull
    public final RadioGroup rgPay;

    @NonNull
    public final RecyclerView rvVipPackage;

    @NonNull
    public final RecyclerView srvBuyTip;

    @NonNull
    public final RecyclerView srvRight;

    @NonNull
    public final TextView tvUserAgreement;

    @NonNull
    public final TextView tvUserId;

    @NonNull
    public final SpecialTextView tvVipAgreement;

    @NonNull
    public final TextView tvVipRemain;

    /**
     * Three parameters are RecyclerView (rvVipPackage, srvBuyTip, srvRight), four are TextView and
     * two are ImageView, so a swap in the call still compiles and shows, for example, buying tips
     * where the packages should be. tvVipAgreement must be a SpecialTextView and ivVipAvatar a
     * CircleImageView, so only views of those types fit there.
     */
    public ActivityVipBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnBack, @NonNull TextView btnVipSubmit,
                              @NonNull CircleImageView ivVipAvatar, @NonNull ImageView ivVipCrown,
                              @NonNull RadioGroup rgPay, @NonNull RecyclerView rvVipPackage,
                              @NonNull RecyclerView srvBuyTip, @NonNull RecyclerView srvRight,
                              @NonNull TextView tvUserAgreement, @NonNull TextView tvUserId,
                              @NonNull SpecialTextView tvVipAgreement, @NonNull TextView tvVipRemain) {
        this.root = root;
        this.btnBack = btnBack;
        this.btnVipSubmit = btnVipSubmit;
        this.ivVipAvatar = ivVipAvatar;
        this.ivVipCrown = ivVipCrown;
        this.rgPay = rgPay;
        this.rvVipPackage = rvVipPackage;
        this.srvBuyTip = srvBuyTip;
        this.srvRight = srvRight;
        this.tvUserAgreement = tvUserAgreement;
        this.tvUserId = tvUserId;
        this.tvVipAgreement = tvVipAgreement;
        this.tvVipRemain = tvVipRemain;
    }
}
