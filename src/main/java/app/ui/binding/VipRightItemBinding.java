/*
 * Inflates the VIP right item layout and exposes its icon and title, failing with the name of the
 * first missing view. The root view, cast to ConstraintLayout, is stored as both root and
 * container, so those two fields refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.R;

import androidx.viewbinding.ViewBindings;

public final class VipRightItemBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView titleView;

    public static VipRightItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Not attached to parent, so the caller adds the returned root.
        View root = inflater.inflate(R.layout.item_vip_right, parent, false);
        int id = R.id.ivVipRight;
        ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.ivVipRight);
        if (rightIcon != null) {
            // This cast runs before the title lookup, so a root that is not a ConstraintLayout
            // throws ClassCastException instead of the missing-view error.
            ConstraintLayout container = (ConstraintLayout) root;
            id = R.id.tvMainTitle;
            TextView titleView = (TextView) ViewBindings.findChildViewById(root, R.id.tvMainTitle);
            if(titleView != null) {
                return new VipRightItemBinding
                        ((ConstraintLayout) root, rightIcon, container, titleView);
            }
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public VipRightItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView rightIcon,
                               @NonNull ConstraintLayout container, @NonNull TextView titleView) {
        this.root = root;
        this.rightIcon = rightIcon;
        this.container = container;
        this.titleView = titleView;
    }
}
