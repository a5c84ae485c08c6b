/*
 * Keeps a segment view, a caption text and a play progress bar together; the ImageView given as
 * rootView is accepted but not stored, so this binding exposes no root.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.view.concat.AudioSegmentView;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

public final class AudioSegmentBinding {
    @NonNull
    public final AudioSegmentView segmentView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final PlayProgressBar progressBar;

    public AudioSegmentBinding(@NonNull ImageView rootView, @NonNull AudioSegmentView segmentView,
                               @NonNull TextView textView, @NonNull PlayProgressBar progressBar) {
        this.segmentView = segmentView;
        this.textView = textView;
        this.progressBar = progressBar;
    }
}
