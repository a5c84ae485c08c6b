/*
 * Lets the user pick one audio and sends it on according to the "type" extra. onCreate stores the
 * extra in mode, titles the MediaSelectedPage by it, and receives the page's clicks through
 * MediaClickListener. A picked audio may come directly, from a video's extracted sound, from a
 * cloud file or from a link. loadAudioFile takes the AudioFile and dispatches on mode: format
 * dialog, trim view, background import, the music screen, or a sticky event followed by finish.
 * Link extraction checks login and free uses first. It then either downloads a direct media link
 * through LinkDownload and DownloadCallback or posts a server task. Slow steps run through
 * MainThreadPoster.runInBackground and come back with MainThreadPoster.post. They share the single
 * progressDialog.
 */
package com.cyneria.aivoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.audio.AudioInfoUtils;
import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import app.listeners.AudioTrimFormatRunnable;
import app.listeners.AudioTrimLinkCallback;
import app.listeners.BackgroundTaskRunnable;
import app.listeners.CloseAudioTrimFormatListener;
import app.listeners.DownloadProgressUpdater;
import app.listeners.MainDispatchRunnable;
import app.listeners.ResultCallbackTask;
import app.listeners.VideoAudioExtractRunnable;
import app.media.source.ActionRunnable;
import app.task.UiRunnable;
import app.thread.MainThreadPoster;
import app.ui.binding.AudioTrimFormatBinding;
import ui.dialog.AudioTrimView;
import ui.dialog.FormatDialog;
import ui.dialog.NetworkProgressDialog;

import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.adapter.MediaPageAdapter;
import com.cyneria.aivoice.bean.event.ConcatAudioSelectEvent;
import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.LinkExtractManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.manager.TaskQueryManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Pick one audio (a local file, the audio of a video, a cloud file or a link) and then, by the
 * extra "type": convert its format, trim it, import it into my files, hand it back to the
 * concatenation screen, or hand it to the background-music screen.
 */
public class AudioTrimFormatActivity extends BaseActivity implements MediaPageAdapter.MediaClickListener {

    /**
     * Values of the extra "type", kept in mode.
     */
    public static final int MODE_FORMAT = 0;
    public static final int MODE_TRIM = 1;
    public static final int MODE_IMPORT = 2;
    /**
     * onCreate and loadAudioFile reach this value only through their final else. Any value other
     * than 0, 1, 2 and 4 takes the same add-audio title and sticky-event path.
     */
    public static final int MODE_CONCAT = 3;
    public static final int MODE_MUSIC = 4;

    public AudioTrimFormatBinding binding;
    /**
     * Set once in onCreate. It is MODE_FORMAT when the extra is absent.
     */
    public int mode;
    /**
     * The one busy dialog of this screen: video extraction, cloud fetch, link extraction and
     * download, format conversion.
     */
    public NetworkProgressDialog progressDialog;
    /**
     * Created by the first startTrim and reused afterwards. Its callback is attached only at
     * creation.
     */
    public AudioTrimView audioTrimView;
    /**
     * Created by the first startFormat, added to the root, and reused afterwards.
     */
    public FormatDialog formatDialog;
    /**
     * Nothing in this class assigns it. onDestroy releases it only when it is non-null.
     */
    public TaskQueryManager taskQueryManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_audio_trim_format, null, false);
        AudioTrimFormatBinding trimBinding = null;
        int id;
        // Same lookup pattern as the other screens, with a single required view. id keeps the
        // searched id for the error message.
        lookup:
        {
            id = R.id.selected_page;
            MediaSelectedPage selectedPage = (MediaSelectedPage) ViewBindings.findChildViewById(root, id);
            if (selectedPage == null) {
                break lookup;
            }
            trimBinding = new AudioTrimFormatBinding((ConstraintLayout) root, selectedPage);
        }
        if (trimBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = trimBinding;
        setContentView(root);

        mode = getIntent().getIntExtra("type", MODE_FORMAT);
        String title;
        // The final else covers MODE_CONCAT and any unknown mode.
        if (mode == MODE_FORMAT) {
            title = "格式转换";
        } else if (mode == MODE_TRIM) {
            title = "音频裁剪";
        } else if (mode == MODE_IMPORT) {
            title = "导入音频";
        } else if (mode == MODE_MUSIC) {
            title = "加背景音";
        } else {
            title = "添加音频";
        }
        binding.selectedPage.setTitle(title);
        binding.selectedPage.setBackClick(new CloseAudioTrimFormatListener(this));
        // This activity receives the page's audio, video, cloud and link events through the
        // overridden methods below.
        binding.selectedPage.setMediaClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // false is passed here and by startTrim, startFormat, onVideoClick and onCloudFileClick.
        // true is passed only where the screen ends: onDestroy and the music path just before
        // finish.
        binding.selectedPage.resetSelections(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.selectedPage.resetSelections(true);
        // null when nothing set it during this screen's life.
        if (taskQueryManager != null) {
            taskQueryManager.release();
        }
    }

    /**
     * Shows the busy dialog with this text, creating it on first use.
     */
    public final void showProgress(String content) {
        // The first call creates the dialog with the text. Later calls only swap the text and
        // restart the progress, so one dialog serves every slow step.
        if (progressDialog == null) {
            progressDialog = NetworkProgressDialog.show(binding.rootLayout, content);
        }
        progressDialog.setContent(content);
        progressDialog.startProgress();
    }

    /**
     * The picked audio goes where mode says.
     */
    public final void loadAudioFile(AudioFile audioFile) {
        // Clears any busy text left by extraction, fetch or download before the next view opens.
        // It is null when no slow step ran first.
        if (progressDialog != null) {
            progressDialog.hide();
        }
        if (mode == MODE_FORMAT) {
            startFormat(audioFile);
        } else if (mode == MODE_TRIM) {
            startTrim(audioFile);
        } else if (mode == MODE_IMPORT) {
            // Runs off the main thread, carrying this activity and the file.
            MainThreadPoster.runInBackground(new UiRunnable(1, this, audioFile));
        } else if (mode == MODE_MUSIC) {
            // Passes true because the screen is ending. The audio's path then goes to
            // MusicActivity under "SRC", and finish keeps back from returning here.
            binding.selectedPage.resetSelections(true);
            Intent intent = new Intent(this, MusicActivity.class);
            intent.putExtra("SRC", audioFile.path);
            startActivity(intent);
            finish();
        } else {
            // A sticky event is kept by EventBus and delivered even to a subscriber that registers
            // after the post. finish then returns to the previous screen.
            EventBus.getDefault().postSticky(new ConcatAudioSelectEvent(audioFile));
            finish();
        }
    }

    public final void startTrim(AudioFile audioFile) {
        binding.selectedPage.resetSelections(false);
        if (audioTrimView == null) {
            audioTrimView = AudioTrimView.create(binding.rootLayout, true);
            audioTrimView.setTrimCallback(new TrimCallback(this));
        }
        // Each call replaces the audio held by the reused view.
        audioTrimView.setAudioData(AudioInfoUtils.fromAudioFile(audioFile));
        audioTrimView.show();
    }

    public final void startFormat(AudioFile audioFile) {
        binding.selectedPage.resetSelections(false);
        if (formatDialog == null) {
            formatDialog = new FormatDialog(this);
            formatDialog.setVisibility(View.INVISIBLE);
            // Added with -1 for width and height, which is MATCH_PARENT, so the dialog covers the
            // root. It stays invisible until show.
            binding.rootLayout.addView(formatDialog, -1, -1);
            formatDialog.setFormatCallback(new FormatCallback(this));
        }
        // Each call replaces the audio of the reused dialog before it is shown.
        formatDialog.setAudio(audioFile);
        formatDialog.show();
    }

    /**
     * An audio found by link extraction; called from the polling thread.
     */
    public final void openAudio(String url) {
        // Posted because the caller runs on the polling thread, while views must be touched on the
        // main thread. false marks an audio link.
        MainThreadPoster.post(new LinkDownload(this, url, false));
    }

    /**
     * A video found by link extraction; its audio is taken out once it is downloaded. Called from
     * the polling thread.
     */
    public final void openVideo(String url) {
        // true makes LinkDownload's callback extract the audio after the download finishes.
        MainThreadPoster.post(new LinkDownload(this, url, true));
    }

    @Override
    public void onAudioCLick(AudioFile audioFile) {
        // View.post queues the work on the UI thread, so it runs after the current click has
        // finished being handled.
        binding.selectedPage.post(new AudioTrimFormatRunnable(this, audioFile, 0));
    }

    @Override
    public void onVideoClick(VideoInfo videoInfo) {
        binding.selectedPage.resetSelections(false);
        showProgress("提取中...");
        // Named after the video up to its first dot: "clip.v2.mp4" gives "clip.m4a".
        String audioPath = SavePathManager.EXTRACT_FROM_VIDEO_DIR + videoInfo.displayName.split("\\.")[0] + ".m4a";
        MainThreadPoster.runInBackground(new VideoAudioExtractRunnable(this, audioPath, videoInfo));
    }

    @Override
    public void onCloudFileClick(CloudFile cloudFile) {
        binding.selectedPage.resetSelections(false);
        // Fetched off the main thread. No busy text is shown by this method itself.
        MainThreadPoster.runInBackground(new ActionRunnable(1, this, cloudFile));
    }

    @Override
    public void onLinkExtract(String link) {
        // A user who is not logged in is sent to login and the link is not kept, so it must be
        // submitted again afterwards.
        if (!UserManager.getInstance().isLogged()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The callback carries the link, so the check and the extraction that follows act on the
        // same text.
        UserManager.getInstance().queryFreeTimes(new ExtractCallback(this, link));
    }

    /**
     * Link extraction needs a free use left (max above used); without one the VIP page opens.
     * A link to a media file is downloaded as it is; any other link goes to the server.
     */
    public static final class ExtractCallback implements UserManager.QueryFreeTimesCb, Runnable {
        public final AudioTrimFormatActivity activity;
        public final String link;
        /**
         * Written in onQueryFinish on whatever thread answers the query, and read in run after the
         * post to the main thread.
         */
        public int used;
        public int max;

        public ExtractCallback(AudioTrimFormatActivity activity, String link) {
            this.activity = activity;
            this.link = link;
        }

        @Override
        public void onQueryFinish(int used, int max) {
            // Stored before the post so that run sees the values. The check is then made on the
            // main thread.
            this.used = used;
            this.max = max;
            MainThreadPoster.post(this);
        }

        @Override
        public void onNetworkError() {
            // Only a toast is shown. No busy dialog is open yet, because showProgress runs only in
            // run.
            ToastUtils2.show2("网络错误");
        }

        @Override
        public void run() {
            // The screen may have closed while the query was out. In that case nothing is shown or
            // started.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // Example: used 3 and max 3 opens the VIP page. used 2 and max 3 goes on to
            // extraction.
            if (max <= used) {
                VipActivity.launch(activity, "VIP页面_链接提取");
                return;
            }
            // Shown before any branch runs, so every branch starts with the busy dialog up.
            activity.showProgress("提取中...");
            // endsWith is case-sensitive. A link ending in ".MP4", or one with a query after the
            // extension, is sent to the server branch.
            if (link.endsWith(".mp4")) {
                activity.openVideo(link);
            } else if (link.endsWith(".mp3") || link.endsWith(".m4a") || link.endsWith(".aac") || link.endsWith(".wav")) {
                activity.openAudio(link);
            } else {
                // The server branch. According to openAudio and openVideo, the result comes back
                // on the polling thread.
                AITaskManager.getInstance().postLinkExtractTask(link, new AudioTrimLinkCallback(activity));
            }
        }
    }

    /**
     * Starts the download of a link's media into the link folder, on the main thread.
     */
    public static final class LinkDownload implements Runnable {
        public final AudioTrimFormatActivity activity;
        public final String url;
        /**
         * Chooses the fallback extension, and whether audio is extracted once the download ends.
         */
        public final boolean video;

        public LinkDownload(AudioTrimFormatActivity activity, String url, boolean video) {
            this.activity = activity;
            this.url = url;
            this.video = video;
        }

        @Override
        public void run() {
            // The post can run after the screen has closed. In that case no download starts.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // Replaces the extraction text with the download text on the same dialog.
            activity.showProgress("下载中...");
            DownloadManager.InstanceHolder.INSTANCE.download(new DownloadCallback(activity, video), url,
                    SavePathManager.LINK_EXTRACT_DIR, linkFileName(url, video));
        }
    }

    /**
     * "链接提取_<ms>" with the extension of the link's last segment, or .mp4 / .mp3 when it has
     * none.
     */
    public static String linkFileName(String url, boolean video) {
        String segment = FileUtils.getLastSegment(url);
        int query = segment.indexOf('?');
        // Only the part before '?' is kept. "a.mp3?t=1" becomes "a.mp3" before its extension is
        // read.
        if (query >= 0) {
            segment = segment.substring(0, query);
        }
        String ext = FileUtils.getFileExtension(segment);
        // A missing or empty extension, or one longer than four characters, is replaced. Video
        // links get mp4 and audio links get mp3.
        if (ext == null || ext.isEmpty() || ext.length() > 4) {
            ext = video ? "mp4" : "mp3";
        }
        // A call at currentTimeMillis 12345 for an audio link with no usable extension returns
        // "链接提取_12345.mp3".
        return "链接提取_" + System.currentTimeMillis() + "." + ext;
    }

    /**
     * Download of a link's media. The file (for a video, its audio) joins the link-extraction list,
     * which the picker's link tab shows (BackgroundTaskRunnable case 2). Failure: MainDispatchRunnable
     * case 2.
     */
    public static final class DownloadCallback implements DownloadManager.DownloadListener {
        public final AudioTrimFormatActivity activity;
        public final boolean video;

        public DownloadCallback(AudioTrimFormatActivity activity, boolean video) {
            this.activity = activity;
            this.video = video;
        }

        @Override
        public void onSuccess(String filePath) {
            // Extraction and list writes run off the main thread. Only the final notification is
            // posted back.
            MainThreadPoster.runInBackground(new Runnable() {
                @Override
                public void run() {
                    String audioPath = filePath;
                    if (video) {
                        // The folder is created before extracting into it. Its result is not
                        // checked, and an existing folder is left as it is.
                        new File(SavePathManager.EXTRACT_FROM_VIDEO_DIR).mkdirs();
                        // Same name rule as onVideoClick: the downloaded file's name up to its
                        // first dot, plus ".m4a".
                        audioPath = SavePathManager.EXTRACT_FROM_VIDEO_DIR + FileUtils.getFileName(filePath).split("\\.")[0] + ".m4a";
                        // When extraction fails, the same failure runnable as a failed download is
                        // posted, and nothing is added to the list.
                        if (!MediaUtil.extractAudio(filePath, audioPath)) {
                            MainThreadPoster.post(new MainDispatchRunnable(2, DownloadCallback.this));
                            return;
                        }
                    }
                    // For an audio link, the downloaded file itself is listed. Its duration and
                    // size are read from disk here.
                    AudioFile audioFile = new AudioFile(audioPath, FileUtils.getFileName(audioPath),
                            MediaUtil.getDurationMs(audioPath), FileUtils.getPathSize(audioPath));
                    LinkExtractManager.getInstance().addNewFile(audioFile);
                    LinkExtractManager.getInstance().saveFiles();
                    // Posted only after the list is updated.
                    MainThreadPoster.post(new BackgroundTaskRunnable(2, DownloadCallback.this));
                }
            });
        }

        @Override
        public void onProgress(int progressPercent) {
            // Each progress report is posted separately to the main thread with its percentage.
            MainThreadPoster.post(new DownloadProgressUpdater(this, progressPercent));
        }

        @Override
        public void onFailure(int errorCode) {
            // Shares the failure runnable with a failed extraction, so both failures end the same
            // way.
            MainThreadPoster.post(new MainDispatchRunnable(2, this));
        }
    }

    /**
     * Result of the trim view: ActionRunnable case 2 on the main thread.
     */
    public static final class TrimCallback implements AudioTrimView.TrimCallback {
        public final AudioTrimFormatActivity activity;

        public TrimCallback(AudioTrimFormatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTrimmed(String path) {
            // Posted, so the follow-up runs on the main thread whichever thread calls onTrimmed.
            MainThreadPoster.post(new ActionRunnable(2, activity, path));
        }
    }

    /**
     * Format conversion: the busy dialog while it runs, then ResultCallbackTask (default case).
     */
    public static final class FormatCallback implements FormatDialog.FormatCallback {
        public final AudioTrimFormatActivity outer;

        public FormatCallback(AudioTrimFormatActivity outer) {
            this.outer = outer;
        }

        @Override
        public void onStart() {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the screen is closing. Otherwise the format dialog gives way to
                    // the busy dialog.
                    if (!outer.isFinishing() && !outer.isDestroyed()) {
                        outer.formatDialog.hide();
                        outer.showProgress("格式转换中...");
                    }
                }
            });
        }

        @Override
        public void onResult(boolean success) {
            MainThreadPoster.post(new ResultCallbackTask(this, success, 1));
        }
    }
}
