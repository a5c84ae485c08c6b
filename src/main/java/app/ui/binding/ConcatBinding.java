/*
 * Holds final references to the concat screen's clip list, transport controls and buttons, set
 * once from the caller's arguments. It keeps no state of its own.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.view.concat.ConcatView;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

/**
 * Views of activity_concat: the clip list with its shared player (audioListView), the transport
 * under it (play button, progress, time) and the cancel, add and start buttons.
 */
public final class ConcatBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnCancel;

    @NonNull
    public final ConcatView audioListView;

    @NonNull
    public final TextView btnAdd;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final PlayProgressBar progressBar;

    /**
     * A single timeText serves for time here, unlike the seek bar and cloud rows, which keep
     * current and total time in separate TextViews.
     */
    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView btnStart;

    /**
     * btnAdd, timeText and btnStart are all TextView, and btnCancel and playButton are both
     * ImageView, so a misplaced argument of the same type still compiles.
     */
    public ConcatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnCancel,
                         @NonNull ConcatView audioListView, @NonNull TextView btnAdd, @NonNull ImageView playButton,
                         @NonNull PlayProgressBar progressBar, @NonNull TextView timeText, @NonNull TextView btnStart) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.audioListView = audioListView;
        this.btnAdd = btnAdd;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.timeText = timeText;
        this.btnStart = btnStart;
    }
}
