/*
 * Builds the video picker from its layout and throws a NullPointerException naming the first
 * missing view among the album list, video grid and empty text. The video grid shows three columns
 * and is backed by VideoInfoAdapter. An AlbumPanel built around this view supplies the album
 * list's adapter and is started through MainThreadPoster.runInBackground, so its work runs off the
 * main thread. setData later fills the grid with one album and toggles the empty text.
 */
package app.cloudpage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.adapter.VideoInfoAdapter;
import com.cyneria.aivoice.bean.media.AlbumData;

import app.thread.MainThreadPoster;
import app.ui.binding.VideoSelectBinding;

/**
 * Local video picker: a three-column grid of the videos of one album, with the album list laid
 * over it until an album is picked.
 */
public final class VideoSelectView extends RelativeLayout {
    public final VideoSelectBinding binding;
    public final VideoInfoAdapter adapter = new VideoInfoAdapter();
    public final AlbumPanel albumPanel;

    public VideoSelectView(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.page_video_select, this);
        // id follows each lookup in turn, so the exception reports whichever view was not found
        // first.
        int id = R.id.rv_album;
        RecyclerView rvAlbum = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_album);
        if (rvAlbum != null) {
            id = R.id.rv_video;
            RecyclerView rvVideo = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_video);
            if (rvVideo != null) {
                id = R.id.tv_video_empty;
                TextView tvVideoEmpty = (TextView) ViewBindings.findChildViewById(this, R.id.tv_video_empty);
                if (tvVideoEmpty != null) {
                    binding = new VideoSelectBinding(rvAlbum, rvVideo, tvVideoEmpty);
                    setBackgroundColor(Color.BLACK);
                    rvVideo.setLayoutManager(new GridLayoutManager(context, 3));
                    rvVideo.setAdapter(adapter);
                    // The panel gets this view, and its adapter must be attached before the panel
                    // starts running in the background.
                    albumPanel = new AlbumPanel(this);
                    rvAlbum.setAdapter(albumPanel.adapter);
                    MainThreadPoster.runInBackground(albumPanel);
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(id)));
    }

    /**
     * Shows the videos of one album.
     */
    public void setData(AlbumData albumData) {
        // The adapter receives the album even when it is null; only the empty text depends on the
        // check below.
        adapter.setData(albumData);
        // Empty covers three cases: no album, an album with a null video list, or one with zero
        // videos. An album holding 5 videos hides the text, while one holding 0 shows it.
        boolean empty = albumData == null || albumData.videoInfoList == null || albumData.videoInfoList.isEmpty();
        binding.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Both listeners are forwarded straight to the adapter, which owns the row callbacks.
     */
    public void setVideoClickListener(VideoInfoAdapter.OnVideoClickListener listener) {
        adapter.setVideoClickListener(listener);
    }

    public void setVideoSelectListener(VideoInfoAdapter.OnVideoSelectListener listener) {
        adapter.setSelectListener(listener);
    }
}
