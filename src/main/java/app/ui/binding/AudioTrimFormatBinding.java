package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.view.page.MediaSelectedPage;

/**
 * Views of activity_audio_trim_format: the root, which also hosts the trim view, the format dialog
 * and the progress dialog, and the media picker page.
 */
public final class AudioTrimFormatBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MediaSelectedPage selectedPage;

    public AudioTrimFormatBinding(@NonNull ConstraintLayout rootLayout, @NonNull MediaSelectedPage selectedPage) {
        this.rootLayout = rootLayout;
        this.selectedPage = selectedPage;
    }
}
