package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.view.RoundFrameView;

/**
 * One voice of the AI dubbing grid (item_ai_voice): thumbnail with its selection frame, status
 * label and name, plus the edit mask and delete button shown in manage mode.
 */
public final class AIVoiceItemBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView btnDelete;

    @NonNull
    public final View maskView;

    @NonNull
    public final ImageView thumbView;

    @NonNull
    public final RoundFrameView selectFrame;

    @NonNull
    public final TextView statusView;

    @NonNull
    public final TextView nameView;

    public AIVoiceItemBinding(@NonNull RelativeLayout root, @NonNull ImageView btnDelete, @NonNull View maskView,
                              @NonNull ImageView thumbView, @NonNull RoundFrameView selectFrame,
                              @NonNull TextView statusView, @NonNull TextView nameView) {
        this.root = root;
        this.btnDelete = btnDelete;
        this.maskView = maskView;
        this.thumbView = thumbView;
        this.selectFrame = selectFrame;
        this.statusView = statusView;
        this.nameView = nameView;
    }
}
