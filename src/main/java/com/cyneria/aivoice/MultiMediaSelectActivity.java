/*
 * Lets the user pick up to maxSelectCount media items from the audio, video, cloud and link tabs
 * of a MediaSelectedPage, and keeps them in selectedItems in the order they were picked. The page
 * reports each pick or unpick through MediaSelectListener, and select updates the list and the
 * counter tip. A pasted link first goes through a login check and a free-use query. LinkDownload
 * then starts the download on the main thread, and DownloadCallback takes out a video's audio off
 * the main thread and adds the file to the LinkExtractManager list shown by the link tab. One
 * loadingDialog is shared by downloads and the next step.
 */
package com.cyneria.aivoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import app.listeners.LinkExtractCallback;
import app.listeners.MultiMediaCancelListener;
import app.listeners.MultiMediaConcatListener;
import app.listeners.MultiMediaFinishListener;
import app.selection.DispatchTask;
import app.dispatch2.SwitchRunnable;
import app.task.UiTaskRunnable;
import app.thread.MainThreadPoster;
import app.ui.binding.MultiMediaSelectBinding;
import ui.dialog.NetworkProgressDialog;

import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.adapter.MediaPageAdapter;
import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.manager.LinkExtractManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.manager.TaskQueryManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频拼接: several audios, videos (their audio), cloud files and link results are picked, then
 * either joined at once (MultiMediaConcatListener) or handed to ConcatActivity to trim and set the
 * volume of each first (app.selection.DispatchTask case 8).
 */
public class MultiMediaSelectActivity extends BaseActivity implements MediaPageAdapter.MediaSelectListener {

    /**
     * How many items may be picked at once.
     */
    public static int maxSelectCount = 9;
    public static int REQUEST_CODE = 1002;

    /**
     * Assigned once in onCreate; every other method dereferences it, so none of them may run
     * before onCreate has finished.
     */
    public MultiMediaSelectBinding binding;
    /**
     * The picked AudioFile, VideoInfo and CloudFile items, in the order they were picked.
     */
    public final List<Object> selectedItems = new ArrayList<>();
    /**
     * True while a concatenation runs.
     */
    public boolean processing;
    /**
     * Released in onDestroy only when it has been set.
     */
    public TaskQueryManager taskQueryManager;
    /**
     * Created by the first showLoading and then reused. dismissLoading only hides it, and
     * DownloadCallback.onProgress writes its percentage into it.
     */
    public NetworkProgressDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and not attached; setContentView below attaches it.
        View root = getLayoutInflater().inflate(R.layout.activity_multi_media_select, null, false);
        MultiMediaSelectBinding selectBinding = null;
        int id;
        // Each view id is stored before its lookup, so a missing view breaks out with id still
        // naming that view, and the exception below reports it. For example, if btn_next is
        // absent, selectBinding stays null and the message names btn_next.
        lookup:
        {
            id = R.id.selected_page;
            MediaSelectedPage selectedPage = (MediaSelectedPage) ViewBindings.findChildViewById(root, id);
            if (selectedPage == null) {
                break lookup;
            }
            id = R.id.btn_cancel;
            TextView btnCancel = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnCancel == null) {
                break lookup;
            }
            id = R.id.btn_next;
            TextView btnNext = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnNext == null) {
                break lookup;
            }
            id = R.id.btn_concat;
            TextView btnConcat = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnConcat == null) {
                break lookup;
            }
            selectBinding = new MultiMediaSelectBinding((ConstraintLayout) root, selectedPage, btnCancel, btnNext,
                    btnConcat);
        }
        if (selectBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = selectBinding;
        setContentView(root);

        binding.selectedPage.setTitle("音频拼接");
        binding.selectedPage.pageAdapter.setMultiSelectMode();
        binding.selectedPage.setMediaSelectListener(this);
        binding.selectedPage.setBackClick(new MultiMediaCancelListener(this));
        // Shows 0 of maxSelectCount here, since nothing has been picked yet.
        updateSelectTip();

        binding.btnCancel.setOnClickListener(new MultiMediaFinishListener(this));
        binding.btnNext.setOnClickListener(new NextClickListener(this));
        binding.btnConcat.setOnClickListener(new MultiMediaConcatListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.selectedPage.resetSelections(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.selectedPage.resetSelections(true);
        // Null when it was never set, so it is released only when present.
        if (taskQueryManager != null) {
            taskQueryManager.release();
        }
    }

    /**
     * The first call creates the dialog with content. Later calls only change its content and
     * speed and restart its progress, so a dialog hidden by dismissLoading comes back instead of a
     * new one being made.
     */
    public void showLoading(String content, float speed) {
        if (loadingDialog == null) {
            loadingDialog = NetworkProgressDialog.show(binding.rootView, content);
        }
        loadingDialog.setContent(content);
        loadingDialog.setSpeed(speed);
        loadingDialog.startProgress();
    }

    /**
     * Does nothing before the first showLoading.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    public final void updateSelectTip() {
        // With three picks and the default limit, the tip reads 已选择 3/9 个，按选择顺序拼接.
        binding.selectedPage.setSelectTip("已选择 " + selectedItems.size() + "/" + maxSelectCount + " 个，按选择顺序拼接");
    }

    /**
     * Picking an item already in the list does not add it twice, and unpicking an absent item
     * removes nothing; both still refresh the tip. Matching uses the items' equals through
     * List.contains and remove. A new pick at the limit is refused with a toast and returns before
     * the tip refresh: with 9 picked a tenth is refused, but after one is unpicked the next pick
     * is added.
     */
    private void select(Object item, boolean selected) {
        if (selected) {
            if (!selectedItems.contains(item)) {
                if (selectedItems.size() >= maxSelectCount) {
                    ToastUtils2.show2("最多选择" + maxSelectCount + "个");
                    return;
                }
                selectedItems.add(item);
            }
        } else {
            selectedItems.remove(item);
        }
        updateSelectTip();
    }

    @Override
    public void onAudioSelect(AudioFile audioFile, boolean selected) {
        select(audioFile, selected);
    }

    @Override
    public void onVideoSelect(VideoInfo videoInfo, boolean selected) {
        select(videoInfo, selected);
    }

    @Override
    public void onCloudFileSelect(CloudFile cloudFile, boolean selected) {
        select(cloudFile, selected);
    }

    @Override
    public void onLinkExtract(String link) {
        // Without a login the link is dropped after LoginActivity opens, so it must be pasted
        // again.
        if (!UserManager.getInstance().isLogged()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // ExtractCallback keeps the link until the free-use query answers.
        UserManager.getInstance().queryFreeTimes(new ExtractCallback(this, link));
    }

    /**
     * An audio link, pasted or found by extraction: it is downloaded into the link folder. May be
     * called from the polling thread.
     */
    public void processAudio(String url) {
        // Posting puts showLoading and the download start on the main thread, whatever thread
        // called this.
        MainThreadPoster.post(new LinkDownload(this, url, false));
    }

    /**
     * A video link: it is downloaded and its audio taken out. May be called from the polling
     * thread.
     */
    public void processVideo(String url) {
        MainThreadPoster.post(new LinkDownload(this, url, true));
    }

    /**
     * The audio of a video, taken out into the extract folder; null when that fails. Blocks, so it
     * runs off the main thread.
     */
    public static AudioFile videoToAudioFile(VideoInfo videoInfo) {
        // The file is named after the part of displayName before its first dot, so clip.v2.mp4
        // becomes clip.m4a. An existing file at that path is used as it is, without extracting
        // again.
        String audioPath = SavePathManager.EXTRACT_FROM_VIDEO_DIR + videoInfo.displayName.split("\\.")[0] + ".m4a";
        new File(SavePathManager.EXTRACT_FROM_VIDEO_DIR).mkdirs();
        if (!new File(audioPath).exists() && !MediaUtil.extractAudio(videoInfo.path, audioPath)) {
            return null;
        }
        // The duration is copied from the video rather than measured, while the size is the
        // extracted file's.
        return new AudioFile(audioPath, FileUtils.getFileName(audioPath), videoInfo.duration, FileUtils.getPathSize(audioPath));
    }

    /**
     * The local copy of a cloud file, downloaded first when it is missing; null when that fails.
     * Blocks, so it runs off the main thread.
     */
    public static AudioFile cloudToAudioFile(CloudFile cloudFile) {
        // The cloud file's local path relative to App.rootDir, so a copy that is already present
        // skips the download.
        String path = App.rootDir + cloudFile.app_local_path;
        if (!new File(path).exists()
                && !DownloadManager.InstanceHolder.INSTANCE.downloadToFile(cloudFile.url, path)) {
            // A failed download leaves no file behind, because the existence check above would
            // otherwise take a partial file as complete.
            FileUtils.deleteByPath(path);
            return null;
        }
        // Title and duration come from the cloud metadata, and only the size is read from the
        // file.
        return new AudioFile(path, cloudFile.title, cloudFile.duration, FileUtils.getPathSize(path));
    }

    /**
     * "下一步": the picks are turned into audio files in the background and handed to
     * ConcatActivity (app.dispatch.MultiSelectTask case 4).
     */
    public static final class NextClickListener implements View.OnClickListener {
        public final MultiMediaSelectActivity activity;

        public NextClickListener(MultiMediaSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // With no picks, only the toast is shown and no work starts.
            if (activity.selectedItems.isEmpty()) {
                ToastUtils2.show2("请选择音频");
                return;
            }
            activity.binding.selectedPage.resetSelections(false);
            activity.showLoading("处理中...", 0.02f);
            // Case 8 gets the activity itself and runs in the background, while the loading dialog
            // stays up.
            MainThreadPoster.runInBackground(new DispatchTask(8, activity));
        }
    }

    /**
     * Link extraction needs a free use left (max above used); without one the VIP page opens.
     * UiTaskRunnable case 4 then routes the link.
     */
    public static final class ExtractCallback implements UserManager.QueryFreeTimesCb {
        public final MultiMediaSelectActivity outer;
        public final String link;

        public ExtractCallback(MultiMediaSelectActivity outer, String link) {
            this.outer = outer;
            this.link = link;
        }

        @Override
        public void onQueryFinish(int used, int max) {
            // A use is left only while used is strictly below max: used 2 of max 3 goes on, and
            // used 3 of max 3 opens the VIP page.
            if (max > used) {
                MainThreadPoster.post(new UiTaskRunnable(4, this, link));
            } else {
                // Posted to the main thread, like the success branch.
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        VipActivity.launch(outer, "VIP页面_链接提取");
                    }
                });
            }
        }

        @Override
        public void onNetworkError() {
            // Only a toast is shown, and the link is dropped.
            ToastUtils2.show2("网络错误");
        }
    }

    /**
     * Starts the download of a link's media into the link folder, on the main thread.
     */
    public static final class LinkDownload implements Runnable {
        public final MultiMediaSelectActivity activity;
        public final String url;
        public final boolean video;

        public LinkDownload(MultiMediaSelectActivity activity, String url, boolean video) {
            this.activity = activity;
            this.url = url;
            this.video = video;
        }

        @Override
        public void run() {
            // This runs after a post, so the activity may have closed by then; in that case
            // nothing is downloaded.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.showLoading("下载中...", 0.02f);
            // The file name comes from linkFileName using the video flag, and the file is saved in
            // the link folder.
            DownloadManager.InstanceHolder.INSTANCE.download(new DownloadCallback(activity, video), url,
                    SavePathManager.LINK_EXTRACT_DIR, AudioTrimFormatActivity.linkFileName(url, video));
        }
    }

    /**
     * Download of a link's media. The file (for a video, its audio) joins the link-extraction list,
     * which the picker's link tab shows. Failure: SwitchRunnable case 9.
     */
    public static final class DownloadCallback implements DownloadManager.DownloadListener {
        public final MultiMediaSelectActivity activity;
        public final boolean video;

        public DownloadCallback(MultiMediaSelectActivity activity, boolean video) {
            this.activity = activity;
            this.video = video;
        }

        @Override
        public void onSuccess(String filePath) {
            // Audio extraction and saving the list happen off the main thread, and only the UI
            // update is posted back.
            MainThreadPoster.runInBackground(new Runnable() {
                @Override
                public void run() {
                    String audioPath = filePath;
                    if (video) {
                        new File(SavePathManager.EXTRACT_FROM_VIDEO_DIR).mkdirs();
                        // The audio is named after the downloaded file's name up to its first dot.
                        // Unlike videoToAudioFile, extraction runs even when that file already
                        // exists.
                        audioPath = SavePathManager.EXTRACT_FROM_VIDEO_DIR + FileUtils.getFileName(filePath).split("\\.")[0] + ".m4a";
                        if (!MediaUtil.extractAudio(filePath, audioPath)) {
                            MainThreadPoster.post(new SwitchRunnable(9, DownloadCallback.this));
                            return;
                        }
                    }
                    // The duration is measured from the resulting file, whereas videoToAudioFile
                    // copies the video's duration.
                    AudioFile audioFile = new AudioFile(audioPath, FileUtils.getFileName(audioPath),
                            MediaUtil.getDurationMs(audioPath), FileUtils.getPathSize(audioPath));
                    LinkExtractManager.getInstance().addNewFile(audioFile);
                    // The list is saved before the tab is refreshed, so the new file is stored
                    // even if the activity has closed.
                    LinkExtractManager.getInstance().saveFiles();
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have closed while this work ran. If so, the file
                            // stays in the list and the UI is left alone.
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                activity.binding.selectedPage.refreshExtractPage();
                                activity.dismissLoading();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onProgress(int progressPercent) {
            // LinkDownload shows the dialog before the download starts, so it normally exists
            // here. A value of 45 shows 下载中...45%.
            if (activity.loadingDialog != null) {
                activity.loadingDialog.setContent("下载中..." + progressPercent + "%");
            }
        }

        @Override
        public void onFailure(int errorCode) {
            // A failed download and a failed extraction both post SwitchRunnable case 9, so they
            // share one handler.
            MainThreadPoster.post(new SwitchRunnable(9, this));
        }
    }
}
