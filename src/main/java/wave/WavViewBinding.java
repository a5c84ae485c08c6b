/*
 * A plain holder for a wave bar's views: the constructor stores the root, the wave image and both
 * cursor views in final fields.
 */
package wave;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.view.WavViewBar;

/**
 * Views of bar_audio_wav: the wave image and the two trim cursors of a WavViewBar.
 */
public final class WavViewBinding {
    @NonNull
    public final WavViewBar root;

    @NonNull
    public final ImageView waveView;

    /**
     * The cursors are typed as plain View, so through this binding only View members such as
     * position and visibility are reachable.
     */
    @NonNull
    public final View leftCursor;

    @NonNull
    public final View rightCursor;

    public WavViewBinding(@NonNull WavViewBar root, @NonNull ImageView waveView, @NonNull View leftCursor,
                          @NonNull View rightCursor) {
        this.root = root;
        this.waveView = waveView;
        this.leftCursor = leftCursor;
        this.rightCursor = rightCursor;
    }
}
