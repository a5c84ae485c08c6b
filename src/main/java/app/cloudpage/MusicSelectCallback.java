package app.cloudpage;

import app.audio.AudioInfo;
import app.audio.AudioPlayer;
import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.download2.ToastUtils2;
import app.listeners.DispatchTask;
import app.media.source.ActionRunnable;
import app.thread.MainThreadPoster;
import recorder.RecorderStateListener;

import com.cyneria.aivoice.api.data.music.MusicTemplate;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.adapter.MusicTemplateAdapter;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.view.media.MusicSelectPage;

/**
 * Row actions of the music template list. The thumbnail plays or stops the template's sample;
 * "使用" hands the downloaded music to the page's audio listener, downloading it first when it is
 * not local yet.
 */
public final class MusicSelectCallback implements MusicTemplateAdapter.MusicTemplateCallback {
    public final MusicSelectPage page;

    public MusicSelectCallback(MusicSelectPage page) {
        this.page = page;
    }

    @Override
    public void onMusicPlay(MusicTemplate musicTemplate, int pos) {
        AudioPlayer player = page.taskHandle;
        // A tap on the template that is playing stops it.
        if (player != null) {
            player.stop();
            player.release();
            page.taskHandle = null;
            if (page.selectedTemplate == musicTemplate) {
                page.selectedTemplate = null;
                page.templateAdapter.notifyPlayPosChange(null);
                return;
            }
        }
        page.selectedTemplate = musicTemplate;
        AudioInfo sample = new AudioInfo();
        // The downloaded music when there is one, otherwise the sample from the server.
        sample.path = musicTemplate.localExist() ? musicTemplate.getLocalPath() : musicTemplate.sample;
        // duration is in seconds.
        sample.duration = musicTemplate.duration * 1000L;
        sample.endMs = sample.duration;
        player = new AudioPlayer();
        player.setSource(sample);
        player.addListener(new RecorderStateListener() {
            @Override
            public void onStart() {
                // DispatchTask's default case marks the row as playing.
                MainThreadPoster.post(new DispatchTask(6, MusicSelectCallback.this, musicTemplate));
            }

            @Override
            public void onPaused(long time) {
            }

            @Override
            public void onResumed(long time) {
            }

            @Override
            public void onStopped(long time) {
                // ActionRunnable's default case clears the playing row.
                MainThreadPoster.post(new ActionRunnable(7, MusicSelectCallback.this, musicTemplate));
            }
        });
        page.taskHandle = player;
        player.play(0, sample.duration, 0, false);
    }

    @Override
    public void onMusicClick(MusicTemplate musicTemplate, int pos) {
        if (musicTemplate.isDownloading) {
            return;
        }
        if (musicTemplate.localExist()) {
            if (page.taskHandle != null) {
                page.taskHandle.stop();
            }
            if (page.audioClickListener != null) {
                page.audioClickListener.onAudioFileClick(new AudioFile(musicTemplate.getLocalPath(), musicTemplate.title,
                        musicTemplate.duration * 1000L, 0), pos);
            }
            return;
        }
        page.templateAdapter.notifyItemDownloading(pos, 0);
        // The listener runs on the main thread.
        DownloadManager.InstanceHolder.INSTANCE.download(new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                page.templateAdapter.notifyItemDownloadFinish(pos);
            }

            @Override
            public void onProgress(int progressPercent) {
                page.templateAdapter.notifyItemDownloading(pos, progressPercent);
            }

            @Override
            public void onFailure(int errorCode) {
                ToastUtils2.show2("下载失败");
                page.templateAdapter.notifyItemDownloadFinish(pos);
            }
        }, musicTemplate.file, SavePathManager.MUSIC_SAVE_DIR, FileUtils.getLastSegment(musicTemplate.file));
    }
}
