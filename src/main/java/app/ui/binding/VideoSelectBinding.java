package app.ui.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of page_video_select. recyclerView is the album list laid over the video grid;
 * re-clicking the video tab shows or hides it.
 */
public final class VideoSelectBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView videoList;

    @NonNull
    public final TextView emptyView;

    public VideoSelectBinding(@NonNull RecyclerView recyclerView, @NonNull RecyclerView videoList,
                              @NonNull TextView emptyView) {
        this.recyclerView = recyclerView;
        this.videoList = videoList;
        this.emptyView = emptyView;
    }
}
