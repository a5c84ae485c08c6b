/*
 * Keeps the views of the text to speech screen for the activity. The constructor only copies its
 * ten arguments into final fields, with no lookup and no runtime null check behind the @NonNull
 * marks.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

/**
 * Views of activity_text_to_audio. rootLayout hosts the overlays (media picker, voice tip, voice
 * edit dialog, progress dialog); layoutBottom holds the speed bar and the synthesis button.
 */
public final class ActivityTextToAudioBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView tvManage;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final ImageView btnClear;

    @NonNull
    public final RecyclerView voiceList;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final PlayProgressBar speedBar;

    @NonNull
    public final TextView speedText;

    @NonNull
    public final TextView btnSynth;

    /**
     * Same-typed parameters are easy to swap unnoticed: btnBack and btnClear are both ImageView,
     * and tvManage, speedText and btnSynth are all TextView. A wrong order compiles and wires a
     * click or a label to the wrong view.
     */
    public ActivityTextToAudioBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView btnBack,
                                      @NonNull TextView tvManage, @NonNull EditText inputText,
                                      @NonNull ImageView btnClear, @NonNull RecyclerView voiceList,
                                      @NonNull LinearLayout layoutBottom, @NonNull PlayProgressBar speedBar,
                                      @NonNull TextView speedText, @NonNull TextView btnSynth) {
        this.rootLayout = rootLayout;
        this.btnBack = btnBack;
        this.tvManage = tvManage;
        // inputText is the only EditText among these fields, so it is the one view that takes
        // typed input.
        this.inputText = inputText;
        this.btnClear = btnClear;
        this.voiceList = voiceList;
        this.layoutBottom = layoutBottom;
        this.speedBar = speedBar;
        this.speedText = speedText;
        this.btnSynth = btnSynth;
    }
}
