package app.cloudpage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.AudioFolder;
import com.cyneria.aivoice.bean.adapter.AudioAdapter;
import com.cyneria.aivoice.bean.adapter.AudioFolderAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.audio.AudioInfoUtils;
import app.audio.AudioPlayer;
import app.dispatch2.UiUpdateRunnable;
import app.thread.MainThreadPoster;
import app.ui.binding.AudioSelectBinding;
import recorder.RecorderStateListener;

/**
 * Local audio picker: the phone's audio files, folder by folder, with inline playback. The folder
 * list lies over the audio list until a folder is picked.
 */
public final class AudioSelectView extends RelativeLayout {
    public final AudioSelectBinding binding;
    public final AudioAdapter adapter = new AudioAdapter();
    public final AudioFolderAdapter folderAdapter = new AudioFolderAdapter();
    public AudioFile playingFile;
    public AudioPlayer audioPlayer;

    public AudioSelectView(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.page_audio_select, this);
        // id always holds the id being looked up, so the exception names the first one missing.
        int id = R.id.rv_audio_folder;
        RecyclerView rvAudioFolder = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_audio_folder);
        if (rvAudioFolder != null) {
            id = R.id.rv_audio;
            RecyclerView rvAudio = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_audio);
            if (rvAudio != null) {
                id = R.id.tv_audio_empty;
                TextView tvAudioEmpty = (TextView) ViewBindings.findChildViewById(this, R.id.tv_audio_empty);
                if (tvAudioEmpty != null) {
                    binding = new AudioSelectBinding(rvAudioFolder, rvAudio, tvAudioEmpty);
                    setBackgroundColor(Color.BLACK);
                    rvAudio.setAdapter(adapter);
                    rvAudioFolder.setAdapter(folderAdapter);
                    adapter.setPlayAudioListener(new PlayClickListener(this));
                    folderAdapter.setAlbumClickListener(new FolderClickListener(this));
                    // The phone is scanned off the main thread; ShowTask fills the lists.
                    MainThreadPoster.runInBackground(new LoadTask(this));
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(id)));
    }

    /**
     * Label of the import button on each row in single-click mode.
     */
    public void setAudioImportName(String name) {
        adapter.setImportName(name);
    }

    public void setAudioClickListener(AudioAdapter.OnAudioFileClickListener listener) {
        adapter.setAudioFileClickListener(listener);
    }

    public void setAudioSelectListener(AudioAdapter.OnAudioFileSelectListener listener) {
        adapter.setAudioFileSelectListener(listener);
    }

    /**
     * Stops and releases the player. With shouldReset, the playing row is cleared as well.
     */
    public final void resetPlayback(boolean shouldReset) {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (shouldReset) {
            playingFile = null;
            adapter.notifyPlayPosChange(null);
        }
    }

    /**
     * The phone's audio files grouped by their folder, with a first group 全部 holding every file.
     * Without the storage permission, or on any query failure, only an empty 全部 is returned.
     */
    public static List<AudioFolder> loadAudioFolders(Context context) {
        AudioFolder all = new AudioFolder();
        all.name = "全部";
        all.audioFileList = new ArrayList<>();
        LinkedHashMap<String, AudioFolder> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    long duration = cursor.getLong(2);
                    // Entries without a file or a length cannot be played or uploaded.
                    if (TextUtils.isEmpty(path) || duration <= 0) {
                        continue;
                    }
                    AudioFile audioFile = new AudioFile(path, cursor.getString(1), duration, cursor.getLong(3));
                    all.audioFileList.add(audioFile);
                    File parent = new File(path).getParentFile();
                    String folderPath = parent == null ? "" : parent.getAbsolutePath();
                    AudioFolder folder = folders.get(folderPath);
                    if (folder == null) {
                        folder = new AudioFolder();
                        folder.path = folderPath;
                        folder.name = parent == null ? "" : parent.getName();
                        folder.audioFileList = new ArrayList<>();
                        folders.put(folderPath, folder);
                    }
                    folder.audioFileList.add(audioFile);
                }
            }
        } catch (RuntimeException e) {
            // No permission or no media provider: the lists stay empty.
        }
        List<AudioFolder> result = new ArrayList<>();
        result.add(all);
        result.addAll(folders.values());
        return result;
    }

    /**
     * Background scan of the phone's audio.
     */
    public static final class LoadTask implements Runnable {
        public final AudioSelectView page;

        public LoadTask(AudioSelectView page) {
            this.page = page;
        }

        @Override
        public void run() {
            MainThreadPoster.post(new ShowTask(page, loadAudioFolders(page.getContext())));
        }
    }

    /**
     * Shows the folders found and the files of the first one, 全部.
     */
    public static final class ShowTask implements Runnable {
        public final AudioSelectView page;
        public final List<AudioFolder> folders;

        public ShowTask(AudioSelectView page, List<AudioFolder> folders) {
            this.page = page;
            this.folders = folders;
        }

        @Override
        public void run() {
            page.folderAdapter.setData(folders);
            page.adapter.setData(folders.get(0));
            page.binding.emptyView.setVisibility(folders.get(0).audioFileList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Picking a folder shows its files and closes the folder list.
     */
    public static final class FolderClickListener implements AudioFolderAdapter.OnFolderClickListener {
        public final AudioSelectView page;

        public FolderClickListener(AudioSelectView page) {
            this.page = page;
        }

        @Override
        public void onFolderClick(AudioFolder audioFolder, int pos) {
            page.resetPlayback(true);
            page.adapter.setData(audioFolder);
            page.binding.emptyView.setVisibility(audioFolder.audioFileList.isEmpty() ? View.VISIBLE : View.GONE);
            page.binding.root.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plays a row's file, or stops it when it is the one playing.
     */
    public static final class PlayClickListener implements AudioAdapter.OnPlayAudioListener {
        public final AudioSelectView page;

        public PlayClickListener(AudioSelectView page) {
            this.page = page;
        }

        @Override
        public void onPlayClick(AudioFile audioFile, int pos) {
            if (page.playingFile == audioFile) {
                page.playingFile = null;
                if (page.audioPlayer != null) {
                    page.audioPlayer.stop();
                }
                return;
            }
            page.playingFile = audioFile;
            if (page.audioPlayer == null) {
                page.audioPlayer = new AudioPlayer();
            }
            page.audioPlayer.stop();
            page.audioPlayer.setListener(new PlayStateListener(page, audioFile));
            page.audioPlayer.reset();
            page.audioPlayer.setSource(AudioInfoUtils.fromAudioFile(audioFile));
            page.audioPlayer.play(0L, audioFile.duration, 0, false);
        }
    }

    /**
     * Marks the playing row on start and clears it when playback stops (UiUpdateRunnable case 6).
     */
    public static final class PlayStateListener implements RecorderStateListener {
        public final AudioSelectView page;
        public final AudioFile audioFile;

        public PlayStateListener(AudioSelectView page, AudioFile audioFile) {
            this.page = page;
            this.audioFile = audioFile;
        }

        /**
         * Progress ticks are not shown on the row.
         */
        @Override
        public void onPaused(long duration) {
        }

        @Override
        public void onResumed(long duration) {
        }

        @Override
        public void onStopped(long duration) {
            MainThreadPoster.post(new UiUpdateRunnable(6, this, audioFile));
        }

        @Override
        public void onStart() {
            page.adapter.notifyPlayPosChange(audioFile);
        }
    }
}
