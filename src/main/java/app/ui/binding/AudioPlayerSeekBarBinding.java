/*
 * Keeps final references to the seek bar's five views, all supplied by the caller through the
 * constructor; nothing here inflates or looks up views, so the caller must pass views that really
 * belong to seekbar_audio_play.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

/**
 * Views of seekbar_audio_play: play button, progress bar, current time and total time.
 */
public final class AudioPlayerSeekBarBinding {
    @NonNull
    public final AudioPlayerSeekBar root;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final PlayProgressBar progressBar;

    @NonNull
    public final TextView tvCurTime;

    @NonNull
    public final TextView tvDuration;

    /**
     * Two TextView arguments sit side by side, so swapping tvCurTime and tvDuration still compiles
     * but shows each time in the other's place.
     */
    public AudioPlayerSeekBarBinding(@NonNull AudioPlayerSeekBar root, @NonNull ImageView playButton,
                                     @NonNull PlayProgressBar progressBar, @NonNull TextView tvCurTime,
                                     @NonNull TextView tvDuration) {
        this.root = root;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.tvCurTime = tvCurTime;
        this.tvDuration = tvDuration;
    }
}
