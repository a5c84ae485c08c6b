package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of page_audio_select. root is the folder list laid over the audio list; re-clicking the
 * audio tab shows or hides it.
 */
public final class AudioSelectBinding {
    @NonNull
    public final RecyclerView root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyView;

    public AudioSelectBinding(@NonNull RecyclerView root, @NonNull RecyclerView recyclerView,
                              @NonNull TextView emptyView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }
}
