/*
 * Holds the mix screen's image, mix bar, seek bar and a RelativeLayout. The ConstraintLayout
 * passed as rootView is not stored, so root refers to the separate RelativeLayout argument rather
 * than the outer layout.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.view.AudioMixBar;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;

public final class AudioMixBinding {
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final AudioMixBar mixBar;

    @NonNull
    public final AudioPlayerSeekBar seekBar;

    @NonNull
    public final RelativeLayout root;

    public AudioMixBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
                           @NonNull AudioMixBar mixBar, @NonNull AudioPlayerSeekBar seekBar,
                           @NonNull RelativeLayout root) {
        this.imageView = imageView;
        this.mixBar = mixBar;
        this.seekBar = seekBar;
        this.root = root;
    }
}
