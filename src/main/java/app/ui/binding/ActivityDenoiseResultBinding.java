/*
 * Bundles the views of a screen that compares two audio players so activity code reads them
 * through fields. The constructor is the whole of the behaviour: it stores its ten arguments in
 * matching final fields and does no lookup or validation.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;

/**
 * Views of activity_denoise_result: two labelled players (original and denoised, or vocal and
 * accompaniment) and the export buttons.
 */
public final class ActivityDenoiseResultBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final AudioPlayerSeekBar firstPlayer;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final AudioPlayerSeekBar secondPlayer;

    @NonNull
    public final TextView btnExportVocal;

    @NonNull
    public final TextView btnExport;

    @NonNull
    public final TextView btnSaveAll;

    /**
     * Order matters among same-typed parameters: firstPlayer and secondPlayer are both
     * AudioPlayerSeekBar, and titleText, the two labels and the three export buttons are all
     * TextView. A swap compiles yet ties a label or button to the wrong track.
     */
    public ActivityDenoiseResultBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnBack,
                                        @NonNull TextView titleText, @NonNull TextView firstLabel,
                                        @NonNull AudioPlayerSeekBar firstPlayer, @NonNull TextView secondLabel,
                                        @NonNull AudioPlayerSeekBar secondPlayer, @NonNull TextView btnExportVocal,
                                        @NonNull TextView btnExport, @NonNull TextView btnSaveAll) {
        // @NonNull is not enforced at runtime, so a null argument is kept and fails only when
        // used.
        this.root = root;
        this.btnBack = btnBack;
        this.titleText = titleText;
        this.firstLabel = firstLabel;
        this.firstPlayer = firstPlayer;
        this.secondLabel = secondLabel;
        this.secondPlayer = secondPlayer;
        this.btnExportVocal = btnExportVocal;
        this.btnExport = btnExport;
        this.btnSaveAll = btnSaveAll;
    }
}
