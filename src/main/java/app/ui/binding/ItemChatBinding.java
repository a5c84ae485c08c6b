package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of item_chat: one chat bubble (rlChat) with the spoken text, a divider and the
 * translation, plus the spinner shown while the translation is pending.
 */
public final class ItemChatBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final RelativeLayout rlChat;

    @NonNull
    public final View splitLine;

    @NonNull
    public final TextView tvOrigin;

    @NonNull
    public final TextView tvTranslate;

    public ItemChatBinding(@NonNull FrameLayout root, @NonNull ProgressBar loadingView,
                           @NonNull RelativeLayout rlChat, @NonNull View splitLine,
                           @NonNull TextView tvOrigin, @NonNull TextView tvTranslate) {
        this.root = root;
        this.loadingView = loadingView;
        this.rlChat = rlChat;
        this.splitLine = splitLine;
        this.tvOrigin = tvOrigin;
        this.tvTranslate = tvTranslate;
    }
}
