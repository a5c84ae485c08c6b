/*
 * Holds the video result screen's 12 views in public final fields set once by the constructor.
 * Nothing here plays video or renames files; the class only hands out the views.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.view.VideoPlayerView;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

/**
 * Views of activity_video_result: the player with its transport, the name field and the actions.
 */
public final class VideoResultBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView titleText;

    /**
     * playerView and progressBar are app-defined types. Keeping the bar and tvPosition in step
     * with playback is left to the binding's user.
     */
    @NonNull
    public final VideoPlayerView playerView;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final PlayProgressBar progressBar;

    /**
     * tvPosition and tvDuration are both TextViews, so swapping them in the constructor compiles
     * and shows the position where the duration belongs.
     */
    @NonNull
    public final TextView tvPosition;

    @NonNull
    public final TextView tvDuration;

    /**
     * nameInput is an EditText, so the typed name is read through getText(), which returns an
     * Editable.
     */
    @NonNull
    public final EditText nameInput;

    /**
     * btnRename, btnSave and btnDelete are TextViews passed in that order, and only the order
     * tells them apart.
     */
    @NonNull
    public final TextView btnRename;

    @NonNull
    public final TextView btnSave;

    @NonNull
    public final TextView btnDelete;

    public VideoResultBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnBack, @NonNull TextView titleText,
                              @NonNull VideoPlayerView playerView, @NonNull ImageView playButton,
                              @NonNull PlayProgressBar progressBar, @NonNull TextView tvPosition,
                              @NonNull TextView tvDuration, @NonNull EditText nameInput, @NonNull TextView btnRename,
                              @NonNull TextView btnSave, @NonNull TextView btnDelete) {
        this.root = root;
        this.btnBack = btnBack;
        this.titleText = titleText;
        this.playerView = playerView;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.tvPosition = tvPosition;
        this.tvDuration = tvDuration;
        this.nameInput = nameInput;
        this.btnRename = btnRename;
        this.btnSave = btnSave;
        this.btnDelete = btnDelete;
    }
}
