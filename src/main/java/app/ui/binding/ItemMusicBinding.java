/*
 * Holds final references to one music row's root, use frame, play and download buttons, thumbnail
 * and three texts, all supplied by the caller.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of item_music, one music template row.
 */
public final class ItemMusicBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final FrameLayout flUse;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final ImageView downloadButton;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView useText;

    /**
     * Arguments are grouped by type rather than alphabetically: the FrameLayout, then three
     * ImageViews, then three TextViews, so playButton, downloadButton and thumbnail swap unnoticed
     * if misordered, and so do the three texts.
     */
    public ItemMusicBinding(@NonNull RelativeLayout root, @NonNull FrameLayout flUse, @NonNull ImageView playButton,
                            @NonNull ImageView downloadButton, @NonNull ImageView thumbnail,
                            @NonNull TextView durationText, @NonNull TextView nameText, @NonNull TextView useText) {
        this.root = root;
        this.flUse = flUse;
        this.playButton = playButton;
        this.downloadButton = downloadButton;
        this.thumbnail = thumbnail;
        this.durationText = durationText;
        this.nameText = nameText;
        this.useText = useText;
    }
}
