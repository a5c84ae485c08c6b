/*
 * Groups a frame root with an image, a time panel and a close icon; every view is stored as
 * passed, with no lookups or checks.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.view.DetailTimePanel;

public final class DetailTimePanelBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final DetailTimePanel timePanel;

    @NonNull
    public final ImageView closeIcon;

    public DetailTimePanelBinding(@NonNull FrameLayout root, @NonNull ImageView imageView,
                                  @NonNull DetailTimePanel timePanel, @NonNull ImageView closeIcon) {
        this.root = root;
        this.imageView = imageView;
        this.timePanel = timePanel;
        this.closeIcon = closeIcon;
    }
}
