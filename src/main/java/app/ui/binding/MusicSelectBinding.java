package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.view.media.MusicSelectPage;

public final class MusicSelectBinding {
    @NonNull
    public final ImageView btnBackTo;

    @NonNull
    public final View musicPage;

    @NonNull
    public final View container;

    @NonNull
    public final TextView textView;

    /**
     * The fields are typed View, so callers must cast musicPage back to MusicSelectPage and
     * container back to RelativeLayout.
     */
    public MusicSelectBinding(@NonNull ImageView btnBackTo, @NonNull MusicSelectPage musicPage,
                              @NonNull RelativeLayout container, @NonNull TextView textView) {
        this.btnBackTo = btnBackTo;
        this.musicPage = musicPage;
        this.container = container;
        this.textView = textView;
    }
}
