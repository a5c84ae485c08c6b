/*
 * Holds the dialog's views so its owner can set them. The constructor only stores the four
 * references it is given, and every field is final and marked non-null.
 */
package binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ui.dialog.NetworkProgressDialog;

/**
 * Views of dialog_network_progress: the loading icon and the message with its progress.
 */
public final class NetworkProgressBinding {
    @NonNull
    public final NetworkProgressDialog root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView content;

    public NetworkProgressBinding(@NonNull NetworkProgressDialog root, @NonNull ImageView icon,
                                  @NonNull RelativeLayout container, @NonNull TextView content) {
        this.root = root;
        this.icon = icon;
        this.container = container;
        this.content = content;
    }
}
