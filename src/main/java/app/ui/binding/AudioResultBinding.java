/*
 * Bundles final references to fourteen views of the result screen, passed in by the caller and
 * never changed after construction. The class holds no logic, so which view ends up in which field
 * rests entirely on the caller's argument order; the @NonNull marks are lint hints and do not
 * reject a null at run time.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.view.TapePlayView;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

/**
 * Views of activity_audio_result. root hosts the overlays (trim view, format dialog, VIP tip,
 * progress dialogs); inputBar holds the name field shown above the keyboard.
 */
public final class AudioResultBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TapePlayView coverView;

    @NonNull
    public final ImageView btnPlay;

    /**
     * progressBar is a PlayProgressBar, the same class used by the seek bar, cloud file row and
     * concat bindings.
     */
    @NonNull
    public final PlayProgressBar progressBar;

    @NonNull
    public final TextView positionText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final RecyclerView funcList;

    @NonNull
    public final TextView btnDelete;

    @NonNull
    public final TextView btnSave;

    @NonNull
    public final LinearLayout inputBar;

    @NonNull
    public final EditText nameEditText;

    @NonNull
    public final TextView btnRename;

    /**
     * Six parameters are TextView and two are ImageView, so pairs such as positionText and
     * durationText, or btnDelete and btnSave, can be swapped without a compile error; keep call
     * sites in exactly this order.
     */
    public AudioResultBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnClose,
                              @NonNull TextView titleText, @NonNull TapePlayView coverView,
                              @NonNull ImageView btnPlay, @NonNull PlayProgressBar progressBar,
                              @NonNull TextView positionText, @NonNull TextView durationText,
                              @NonNull RecyclerView funcList, @NonNull TextView btnDelete,
                              @NonNull TextView btnSave, @NonNull LinearLayout inputBar,
                              @NonNull EditText nameEditText, @NonNull TextView btnRename) {
        this.root = root;
        this.btnClose = btnClose;
        this.titleText = titleText;
        this.coverView = coverView;
        this.btnPlay = btnPlay;
        this.progressBar = progressBar;
        this.positionText = positionText;
        this.durationText = durationText;
        this.funcList = funcList;
        this.btnDelete = btnDelete;
        this.btnSave = btnSave;
        this.inputBar = inputBar;
        this.nameEditText = nameEditText;
        this.btnRename = btnRename;
    }
}
