/*
 * Keeps the views of the VIP tip dialog in public final fields set once by the constructor.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ui.dialog.VipTipDialog;

/**
 * Views of dialog_vip_tip: the sliding panel with crown, title, content, the VIP button and close.
 */
public final class VipTipBinding {
    /**
     * root is typed as the app's VipTipDialog, so the dialog view itself is reachable here with
     * its own type, unlike the bindings whose root is a layout class.
     */
    @NonNull
    public final VipTipDialog root;

    /**
     * close and crown are both ImageViews, and vip, content and title are all TextViews, so only
     * constructor order tells each group apart.
     */
    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView vip;

    @NonNull
    public final ImageView crown;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView title;

    public VipTipBinding(@NonNull VipTipDialog root, @NonNull ImageView close, @NonNull TextView vip,
                         @NonNull ImageView crown, @NonNull RelativeLayout container,
                         @NonNull TextView content, @NonNull TextView title) {
        this.root = root;
        this.close = close;
        this.vip = vip;
        this.crown = crown;
        this.container = container;
        this.content = content;
        this.title = title;
    }
}
