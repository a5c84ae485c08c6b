package app.cloudpage;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.cyneria.aivoice.bean.adapter.AlbumAdapter;
import com.cyneria.aivoice.bean.media.AlbumData;
import com.cyneria.aivoice.bean.media.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.audio.events.MultiEventRunnable;
import app.thread.MainThreadPoster;

/**
 * The album list of the video picker. run() scans the phone's videos off the main thread and
 * hands the albums to MultiEventRunnable's default case; picking an album shows it in albumView.
 */
public final class AlbumPanel implements Runnable, AlbumAdapter.OnAlbumClickListener {
    public final AlbumAdapter adapter = new AlbumAdapter();
    public final VideoSelectView albumView;

    public AlbumPanel(VideoSelectView albumView) {
        this.albumView = albumView;
        adapter.setAlbumClickListener(this);
    }

    @Override
    public void run() {
        MainThreadPoster.post(new MultiEventRunnable(8, this, loadAlbums(albumView.getContext())));
    }

    @Override
    public void onAlbumClick(AlbumData albumData, int pos) {
        albumView.setData(albumData);
        albumView.binding.recyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * The phone's videos grouped by folder, after a first album 全部 holding all of them, so the
     * list is never empty. Without the storage permission, or on any query failure, only an empty
     * 全部 is returned.
     */
    public static List<AlbumData> loadAlbums(Context context) {
        LinkedHashMap<String, AlbumData> albums = new LinkedHashMap<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.path = path;
                    videoInfo.displayName = cursor.getString(1);
                    videoInfo.duration = cursor.getLong(2);
                    File parent = new File(path).getParentFile();
                    String folderPath = parent == null ? "" : parent.getAbsolutePath();
                    AlbumData album = albums.get(folderPath);
                    if (album == null) {
                        album = new AlbumData();
                        album.path = folderPath;
                        album.name = parent == null ? "" : parent.getName();
                        album.videoInfoList = new ArrayList<>();
                        albums.put(folderPath, album);
                    }
                    album.videoInfoList.add(videoInfo);
                }
            }
        } catch (RuntimeException e) {
            // No permission or no media provider: no album besides 全部.
        }
        List<AlbumData> result = new ArrayList<>();
        result.add(AlbumData.merged("全部", new ArrayList<>(albums.values())));
        result.addAll(albums.values());
        return result;
    }
}
