/*
 * Runs the speech-editing home screen. onCreate puts fifteen required views into the binding and
 * wires the guide pager with its three tabs, the history list and the media picker (selectedPage),
 * whose picks return through the four MediaClickListener methods. It then loads the history and
 * starts an edit for any file waiting in AudioTaskQueue. Each pick first checks login, and most
 * then query the free-use quota; nested callbacks carry the result back and post work through
 * MainThreadPoster. startSpeechEdit posts audio for recognition, HistoryCallback turns the reply
 * into a ResultTask polled by the lazily made taskQueryManager, and the finished EditTask is
 * saved, listed and opened. progressDialog is the one busy dialog that all these paths share.
 */
package com.cyneria.aivoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.audio.events.HistoryEventRunnable;
import app.dispatch.DispatchRunnable2;
import app.dispatch.FileExistUtils;
import app.dispatch2.MultiTaskRunnable;
import app.dispatch2.SwitchRunnable;
import app.dispatch2.UiUpdateRunnable;
import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import app.listeners.ActionClickListener;
import app.listeners.FuncItemClickTask;
import app.listeners.OpenMediaTask;
import app.listeners.SelectAllClickListener;
import app.listeners.ShowDownloadPercent;
import app.listeners.SpeechEditTaskListener;
import app.listeners.SpeechHistoryFinishListener;
import app.listeners.SpeechHistoryFirstTabListener;
import app.listeners.SpeechHistoryLastTabListener;
import app.listeners.SpeechHistoryManageClickListener;
import app.listeners.SpeechHistoryTabListener;
import app.listeners.VipCheckRunnable;
import app.selection.DispatchTask;
import app.thread.MainThreadPoster;
import app.ui.binding.ActivitySpeechEditHistoryBinding;
import app.ui.binding.AudioTaskQueue;
import ui.dialog.NetworkProgressDialog;

import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.task.TaskUtil;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.adapter.EditHistoryAdapter;
import com.cyneria.aivoice.bean.adapter.MediaPageAdapter;
import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.EditTask;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.EditHistoryManager;
import com.cyneria.aivoice.manager.LinkExtractManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.manager.TaskQueryManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.RefreshLayout;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Home of speech editing (语音修改): the history of edits (refresh, manage, select all, delete, open
 * one in EditActivity) and a new edit from an audio, a video, a cloud file or a link. A new edit
 * is recognised with sentence timestamps, kept in the history and opened.
 */
public class SpeechEditHistoryActivity extends BaseActivity implements MediaPageAdapter.MediaClickListener {

    /**
     * Titles of the three guide pages, one per tab.
     */
    public static final String[] GUIDE_TITLES = {"选择音视频", "修改文字", "导出作品"};
    /**
     * Tip lines for the guide pages, indexed like GUIDE_TITLES. GuidePageAdapter reads both arrays
     * at the same position, so they must keep the same length.
     */
    public static final String[] GUIDE_TIPS = {
            "从音频、视频、云文件或链接导入，自动识别每一句话",
            "点选要修改的句子，输入新的文字，AI用原声重新说出",
            "试听满意后导出为音频，视频可按语速或裁剪对齐画面"};

    /**
     * Set in onCreate once all fifteen views were found. The nested listeners and callbacks reach
     * the views through their activity's binding.
     */
    public ActivitySpeechEditHistoryBinding binding;
    /**
     * History list. ResultTask.run appends a new edit here, and SpeechEditTaskListener handles
     * taps on its items.
     */
    public final EditHistoryAdapter adapter = new EditHistoryAdapter();
    /**
     * The one busy dialog of this screen: history loading, quota checks, extraction, downloads and
     * recognition.
     */
    public NetworkProgressDialog progressDialog;
    /**
     * Null until the first startQuery and again after onDestroy. While set, every recognition of
     * this screen shares it.
     */
    public TaskQueryManager taskQueryManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent. The root is cast to ConstraintLayout when the binding is
        // built, so the layout's root view must be one.
        View root = getLayoutInflater().inflate(R.layout.activity_speech_edit_history, null, false);
        ActivitySpeechEditHistoryBinding historyBinding = null;
        // Holds the id of the last lookup, so after a break the exception names the missing view.
        int id;
        // Any failed lookup breaks out of this block with historyBinding still null.
        lookup:
        {
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.btn_manage;
            LinearLayout btnManage = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (btnManage == null) {
                break lookup;
            }
            id = R.id.tv_manage;
            TextView tvManage = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvManage == null) {
                break lookup;
            }
            id = R.id.guide_pager;
            ViewPager2 guidePager = (ViewPager2) ViewBindings.findChildViewById(root, id);
            if (guidePager == null) {
                break lookup;
            }
            id = R.id.tab_first;
            TextView tabFirst = (TextView) ViewBindings.findChildViewById(root, id);
            if (tabFirst == null) {
                break lookup;
            }
            id = R.id.tab_second;
            TextView tabSecond = (TextView) ViewBindings.findChildViewById(root, id);
            if (tabSecond == null) {
                break lookup;
            }
            id = R.id.tab_last;
            TextView tabLast = (TextView) ViewBindings.findChildViewById(root, id);
            if (tabLast == null) {
                break lookup;
            }
            id = R.id.btn_start;
            TextView btnStart = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnStart == null) {
                break lookup;
            }
            id = R.id.refresh_layout;
            RefreshLayout refreshLayout = (RefreshLayout) ViewBindings.findChildViewById(root, id);
            if (refreshLayout == null) {
                break lookup;
            }
            id = R.id.rv_history;
            RecyclerView rvHistory = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (rvHistory == null) {
                break lookup;
            }
            id = R.id.tv_empty;
            TextView tvEmpty = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvEmpty == null) {
                break lookup;
            }
            id = R.id.manage_bar;
            LinearLayout manageBar = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (manageBar == null) {
                break lookup;
            }
            id = R.id.btn_select_all;
            TextView btnSelectAll = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnSelectAll == null) {
                break lookup;
            }
            id = R.id.btn_delete;
            TextView btnDelete = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnDelete == null) {
                break lookup;
            }
            id = R.id.selected_page;
            MediaSelectedPage selectedPage = (MediaSelectedPage) ViewBindings.findChildViewById(root, id);
            if (selectedPage == null) {
                break lookup;
            }
            historyBinding = new ActivitySpeechEditHistoryBinding((ConstraintLayout) root, btnBack, btnManage,
                    tvManage, guidePager, tabFirst, tabSecond, tabLast, btnStart, refreshLayout, rvHistory,
                    tvEmpty, manageBar, btnSelectAll, btnDelete, selectedPage);
        }
        if (historyBinding == null) {
            // For example, a layout lacking tv_empty breaks at that lookup, and the message
            // carries that view's resource name.
            throw new NullPointerException("Missing required view with ID: " + getResources().getResourceName(id));
        }
        binding = historyBinding;
        setContentView(root);

        binding.backButton.setOnClickListener(new SpeechHistoryFinishListener(this));
        binding.manageButton.setOnClickListener(new SpeechHistoryManageClickListener(this));
        binding.btnSelectAll.setOnClickListener(new SelectAllClickListener(this));
        // Any type other than 0 to 2 deletes the selected edits of this screen.
        binding.btnDelete.setOnClickListener(new ActionClickListener(3, this));
        binding.bottomActionBar.setVisibility(View.GONE);

        binding.pager.setAdapter(new GuidePageAdapter());
        // Keeps the tab highlight in step when the user swipes the pager.
        binding.pager.registerOnPageChangeCallback(new GuidePageCallback(this));
        binding.tabFirst.setOnClickListener(new SpeechHistoryFirstTabListener(this));
        binding.tabSecond.setOnClickListener(new SpeechHistoryTabListener(this));
        binding.tabLast.setOnClickListener(new SpeechHistoryLastTabListener(this));
        // The pager opens on page 0, so the first tab is marked from the start.
        binding.tabFirst.setSelected(true);
        // The only way into the picker from this screen is through this listener.
        binding.btnStart.setOnClickListener(new StartClickListener(this));

        adapter.setTaskClickListener(new SpeechEditTaskListener(this));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.refreshLayout.setOnRefreshListener(new RefreshListener(this));

        // The picker starts hidden. Its title and action word are set once here.
        binding.selectedPage.setVisibility(View.GONE);
        binding.selectedPage.setTitle("选择音视频");
        binding.selectedPage.setUseName("修改");
        // Picks come back to this activity through onAudioCLick, onVideoClick, onCloudFileClick
        // and onLinkExtract.
        binding.selectedPage.setMediaClickListener(this);

        // Runs before the queued file is handled. The busy dialog opened here is reused by
        // startSpeechEdit, which only changes its text.
        loadHistory();

        // From the result screen (语音修改 of a file): the file waits in the queue, its free use
        // already checked there.
        MyFile file = AudioTaskQueue.getInstance().popFile();
        // Only a file with a non-empty audioPath starts an edit. A null result, or a file with no
        // audio, leaves just the history on screen.
        if (file != null && !TextUtils.isEmpty(file.audioPath)) {
            // Name and size are read from the audio path. durationMs is taken from the queued file
            // as it is.
            AudioFile audioFile = new AudioFile(file.audioPath, FileUtils.getFileName(file.audioPath),
                    file.durationMs, FileUtils.getPathSize(file.audioPath));
            startSpeechEdit(audioFile, file.videoPath);
        }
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
        // The manager is released and the field cleared. A later startQuery would build a fresh
        // one.
        if (taskQueryManager != null) {
            taskQueryManager.release();
            taskQueryManager = null;
        }
        // Null if no busy path ever ran on this screen.
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker. Only when the picker is hidden does back leave the
        // screen.
        if (binding.selectedPage.getVisibility() == View.VISIBLE) {
            binding.selectedPage.hide(true);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows the busy dialog with this text, creating it on first use.
     */
    public final void showProgress(String content) {
        // Built once and attached to the root layout. Later calls reuse it and only change its
        // text, so every busy path shares this one dialog.
        if (progressDialog == null) {
            progressDialog = NetworkProgressDialog.show(binding.rootLayout, content);
        }
        // Speed and a restarted progress are applied on every call, including when the dialog is
        // reused.
        progressDialog.setSpeed(0.04f);
        progressDialog.setContent(content);
        progressDialog.startProgress();
    }

    /**
     * Reads the history in the background: MultiTaskRunnable case 7 fills the list,
     * DispatchRunnable2 case 13 ends the refresh.
     */
    public final void loadHistory() {
        // A pull to refresh comes through here too, so the dialog also shows during a refresh.
        showProgress("加载中...");
        MainThreadPoster.runInBackground(new LoadCallback(this));
    }

    public final void startQuery(QueryAITask queryAITask) {
        // Made on demand, with 3000 passed to its constructor as it is.
        if (taskQueryManager == null) {
            taskQueryManager = new TaskQueryManager(3000);
        }
        taskQueryManager.addQueryTask(queryAITask);
    }

    /**
     * A new edit: the audio is recognised with sentence timestamps, the EditTask joins the history
     * and EditActivity opens. videoPath is the source video when the audio was taken from one,
     * else null.
     */
    public final void startSpeechEdit(AudioFile audioFile, String videoPath) {
        binding.selectedPage.resetSelections(false);
        showProgress("识别中...");
        // HistoryCallback carries the audio and videoPath, so the finished EditTask can be built
        // from them.
        AITaskManager.getInstance().postAudioToText(audioFile.path, true, new HistoryCallback(this, audioFile, videoPath));
    }

    /**
     * An audio at a link (or found by link extraction, called from the polling thread): it is
     * downloaded into the link folder and joins the picker's link list.
     */
    public final void extractAudio(String url) {
        // The current milliseconds keep file names apart, e.g. 链接提取_12345.mp3. false tells
        // DownloadCallback to keep the file as it is.
        DownloadManager.InstanceHolder.INSTANCE.download(new DownloadCallback(this, false), url,
                SavePathManager.LINK_EXTRACT_DIR, "链接提取_" + System.currentTimeMillis() + ".mp3");
    }

    /**
     * A video at a link (or found by link extraction): its audio joins the picker's link list
     * once it is downloaded.
     */
    public final void extractVideo(String url) {
        // true tells DownloadCallback to take the audio out of this .mp4 before it joins the list.
        DownloadManager.InstanceHolder.INSTANCE.download(new DownloadCallback(this, true), url,
                SavePathManager.LINK_EXTRACT_DIR, "链接提取_" + System.currentTimeMillis() + ".mp4");
    }

    @Override
    public void onAudioCLick(AudioFile audioFile) {
        // All four pick handlers send a guest to LoginActivity and stop, leaving the picker as it
        // was.
        if (!UserManager.getInstance().isLogged()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The picker is closed before the quota query, so the busy dialog shows over the history.
        binding.selectedPage.hide(true);
        showProgress("加载中...");
        // QuotaCallback keeps the picked audio until the quota answer arrives.
        UserManager.getInstance().queryFreeTimes(new QuotaCallback(this, audioFile));
    }

    @Override
    public void onVideoClick(VideoInfo videoInfo) {
        if (!UserManager.getInstance().isLogged()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        binding.selectedPage.hide(true);
        showProgress("加载中...");
        UserManager.getInstance().queryFreeTimes(new ExtractAudioCallback(this, videoInfo));
    }

    @Override
    public void onCloudFileClick(CloudFile cloudFile) {
        if (!UserManager.getInstance().isLogged()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        binding.selectedPage.hide(true);
        // A cloud file goes straight to the background fetch, with no quota query and no busy
        // dialog shown here. RefreshTask posts its own progress.
        MainThreadPoster.runInBackground(new RefreshTask(this, cloudFile));
    }

    @Override
    public void onLinkExtract(String link) {
        if (!UserManager.getInstance().isLogged()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // Neither the picker nor a busy dialog is touched here, so a network error needs only a
        // toast.
        UserManager.getInstance().queryFreeTimes(new FreeTimesCallback(this, link));
    }

    /**
     * "开始修改": the media picker opens on its audio tab.
     */
    public static final class StartClickListener implements View.OnClickListener {
        public final SpeechEditHistoryActivity activity;

        public StartClickListener(SpeechEditHistoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.binding.selectedPage.selectTab(0);
        }
    }

    /**
     * Pull to refresh reloads the history.
     */
    public static final class RefreshListener implements RefreshLayout.OnRefreshListener {
        public final SpeechEditHistoryActivity activity;

        public RefreshListener(SpeechEditHistoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            // Each refresh reopens the busy dialog and reads the list again.
            activity.loadHistory();
        }
    }

    /**
     * Reads the history in the background (edits older than a week are dropped by the manager).
     */
    public static final class LoadCallback implements Runnable {
        public final SpeechEditHistoryActivity outer;

        public LoadCallback(SpeechEditHistoryActivity outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            // The list is copied, so the main thread gets its own list whatever the manager later
            // does to its own.
            List<EditTask> tasks = new ArrayList<>(EditHistoryManager.getInstance().getEditTaskList());
            // Posted in this order: the list is filled first, then the refresh ends.
            MainThreadPoster.post(new MultiTaskRunnable(7, outer, tasks));
            MainThreadPoster.post(new DispatchRunnable2(13, this));
        }
    }

    /**
     * Free-use check for a local audio: VipCheckRunnable opens the edit or the VIP page.
     */
    public static final class QuotaCallback implements UserManager.QueryFreeTimesCb {
        public final SpeechEditHistoryActivity activity;
        public final AudioFile audioFile;

        public QuotaCallback(SpeechEditHistoryActivity activity, AudioFile audioFile) {
            this.activity = activity;
            this.audioFile = audioFile;
        }

        @Override
        public void onQueryFinish(int used, int max) {
            // The order changes here: VipCheckRunnable takes max before used, the reverse of this
            // callback's parameters.
            MainThreadPoster.post(new VipCheckRunnable(this, max, used, audioFile));
        }

        @Override
        public void onNetworkError() {
            ToastUtils2.show2("网络错误");
            // The dialog opened in onAudioCLick is hidden on the main thread.
            MainThreadPoster.post(new HideProgressTask(activity));
        }
    }

    /**
     * Free-use check for a video (FuncItemClickTask, default case), then the video's audio is taken
     * out in the background (MediaJobRunnable) and ImportFileRunnable opens the edit with it.
     */
    public static final class ExtractAudioCallback implements UserManager.QueryFreeTimesCb {
        public final SpeechEditHistoryActivity activity;
        public final VideoInfo videoInfo;

        public ExtractAudioCallback(SpeechEditHistoryActivity activity, VideoInfo videoInfo) {
            this.activity = activity;
            this.videoInfo = videoInfo;
        }

        @Override
        public void onQueryFinish(int used, int max) {
            // As in QuotaCallback, max is passed before used. The trailing 1 is passed as it is.
            MainThreadPoster.post(new FuncItemClickTask(this, max, used, videoInfo, 1));
        }

        @Override
        public void onNetworkError() {
            ToastUtils2.show2("网络错误");
            // The dialog opened in onVideoClick is hidden on the main thread.
            MainThreadPoster.post(new HideProgressTask(activity));
        }
    }

    /**
     * Closes the busy dialog after a failed free-use query.
     */
    public static final class HideProgressTask implements Runnable {
        public final SpeechEditHistoryActivity activity;

        public HideProgressTask(SpeechEditHistoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The dialog exists only after some showProgress call, so it is checked for null.
            if (activity.progressDialog != null) {
                activity.progressDialog.hide();
            }
        }
    }

    /**
     * Free-use check for a link: OpenMediaTask downloads it or asks the server to extract it.
     */
    public static final class FreeTimesCallback implements UserManager.QueryFreeTimesCb {
        public final SpeechEditHistoryActivity activity;
        public final String link;

        public FreeTimesCallback(SpeechEditHistoryActivity activity, String link) {
            this.activity = activity;
            this.link = link;
        }

        @Override
        public void onQueryFinish(int used, int max) {
            // max is passed before used here as well.
            MainThreadPoster.post(new OpenMediaTask(this, max, used, link));
        }

        @Override
        public void onNetworkError() {
            ToastUtils2.show2("网络错误");
        }
    }

    /**
     * Download of a link's media into the link folder. A video's audio is taken out; the audio
     * joins the link-extraction list and ClearTask refreshes the picker's link tab. Progress:
     * ShowDownloadPercent; failure: SwitchRunnable case 10.
     */
    public static final class DownloadCallback implements DownloadManager.DownloadListener {
        public final SpeechEditHistoryActivity owner;
        /**
         * When true, the download is an .mp4 whose audio is taken out before it joins the list.
         */
        public final boolean video;

        public DownloadCallback(SpeechEditHistoryActivity owner, boolean video) {
            this.owner = owner;
            this.video = video;
        }

        @Override
        public void onSuccess(String filePath) {
            // Extraction and list saving run off the main thread. Only the picker update is posted
            // back.
            MainThreadPoster.runInBackground(new Runnable() {
                @Override
                public void run() {
                    String audioPath = filePath;
                    if (video) {
                        // Worked example: a download at …/链接提取_12345.mp4 gives the file name
                        // 链接提取_12345.mp4. Splitting on dots keeps 链接提取_12345, so the result is
                        // EXTRACT_FROM_VIDEO_DIR + 链接提取_12345.m4a. The name is cut at its first
                        // dot, and the folder constant must end in a separator for the file to
                        // land inside it.
                        audioPath = SavePathManager.EXTRACT_FROM_VIDEO_DIR + FileUtils.getFileName(filePath).split("\\.")[0] + ".m4a";
                        // Creates the folder and any parents. Its result is not checked, because
                        // an existing folder also returns false.
                        new java.io.File(SavePathManager.EXTRACT_FROM_VIDEO_DIR).mkdirs();
                        // A failed extraction takes the same failure path as a failed download.
                        if (!MediaUtil.extractAudio(filePath, audioPath)) {
                            MainThreadPoster.post(new SwitchRunnable(10, DownloadCallback.this));
                            return;
                        }
                    }
                    // Duration and size are read from the file on disk, so for a video they
                    // describe the extracted .m4a.
                    AudioFile audioFile = new AudioFile(audioPath, FileUtils.getFileName(audioPath),
                            MediaUtil.getDurationMs(audioPath), FileUtils.getPathSize(audioPath));
                    LinkExtractManager.getInstance().addNewFile(audioFile);
                    // Saved right after the add, so the new entry is kept beyond this screen.
                    LinkExtractManager.getInstance().saveFiles();
                    MainThreadPoster.post(new DispatchTask(11, new ClearTask(owner)));
                }
            });
        }

        @Override
        public void onProgress(int progressPercent) {
            // One post per progress report from the downloader.
            MainThreadPoster.post(new ShowDownloadPercent(this, progressPercent));
        }

        @Override
        public void onFailure(int errorCode) {
            MainThreadPoster.post(new SwitchRunnable(10, this));
        }
    }

    /**
     * A link's media is in the link list: selection.DispatchTask case 11 refreshes the picker's
     * link tab and closes the busy dialog.
     */
    public static final class ClearTask {
        /**
         * Carries only the activity. The work happens in DispatchTask case 11.
         */
        public final SpeechEditHistoryActivity activity;

        public ClearTask(SpeechEditHistoryActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Fetches a cloud file into the app folder in the background (UiUpdateRunnable case 5 shows
     * the progress), then HistoryEventRunnable opens the edit with it; selection.DispatchTask case
     * 12 closes the dialog after a failure.
     */
    public static final class RefreshTask implements Runnable {
        public final SpeechEditHistoryActivity activity;
        public final CloudFile cloudFile;

        public RefreshTask(SpeechEditHistoryActivity activity, CloudFile cloudFile) {
            this.activity = activity;
            this.cloudFile = cloudFile;
        }

        @Override
        public void run() {
            // The local path is built from the cloud file's own app_local_path, so a file fetched
            // once is found there again and is not downloaded twice.
            String path = App.rootDir + cloudFile.app_local_path;
            boolean ready = FileExistUtils.exists(path);
            if (!ready) {
                // Progress is shown only when a download is needed. An existing file goes straight
                // on.
                MainThreadPoster.post(new UiUpdateRunnable(5, this, cloudFile));
                // Blocks this background thread until the download ends. The boolean tells whether
                // the file is now in place.
                ready = DownloadManager.InstanceHolder.INSTANCE.downloadToFile(cloudFile.url, path);
            }
            if (ready) {
                MainThreadPoster.post(new HistoryEventRunnable(this, path, cloudFile, 1));
            } else {
                // A failed download may leave a partial file behind. Deleting it keeps the exists
                // check above from treating that file as ready next time.
                FileUtils.deleteByPath(path);
                ToastUtils2.show2("获取云文件失败，请检查网络设置");
                MainThreadPoster.post(new DispatchTask(12, this));
            }
        }
    }

    /**
     * Reply to the recognition request of a new edit; ResultTask polls the task.
     */
    public static final class HistoryCallback implements PostCallback {
        public final SpeechEditHistoryActivity outer;
        public final AudioFile audioFile;
        public final String videoPath;

        public HistoryCallback(SpeechEditHistoryActivity outer, AudioFile audioFile, String videoPath) {
            this.outer = outer;
            this.audioFile = audioFile;
            this.videoPath = videoPath;
        }

        @Override
        public void onSuccess(Response response) {
            // A null task means the reply held no usable task. It takes the same path as a failed
            // request.
            AudioAITask task = TaskUtil.createTask(response, AudioAITask.AUDIO_TEXT, audioFile);
            if (task == null) {
                onFailed("识别失败");
                return;
            }
            // The ResultTask wraps the new AudioAITask and keeps this callback, so onFinish can
            // reach the audio and videoPath.
            outer.startQuery(new ResultTask(this, task));
        }

        @Override
        public void onFailed(String message) {
            // For example, "识别失败" when createTask returned null.
            ToastUtils2.show2(message);
            // DispatchRunnable2 case 14 closes the busy dialog.
            MainThreadPoster.post(new DispatchRunnable2(14, new ResultTask(this, null)));
        }

        /**
         * Polls the recognition. A finished one becomes an EditTask kept in the history, then
         * run() (on the main thread) lists and opens it; a failed one closes the dialog
         * (DispatchRunnable2 case 14).
         */
        public static final class ResultTask extends QueryAITask implements Runnable {
            public final HistoryCallback outer;
            /**
             * Set in onFinish before this task posts itself. run then reads it on the main thread.
             */
            public EditTask editTask;

            public ResultTask(HistoryCallback outer, AudioAITask task) {
                super(task);
                this.outer = outer;
            }

            @Override
            public void onFinish(AudioAITask task) {
                // Success needs status 2 and a non-empty sentence list. Anything else, an empty
                // list included, counts as a failure.
                if (task.result.status == 2 && task.result.audio2_text != null
                        && task.result.audio2_text.list != null && !task.result.audio2_text.list.isEmpty()) {
                    editTask = EditTask.buildEditTask(outer.audioFile, task.result.audio2_text, outer.videoPath);
                    // Loads the history first if nothing read it yet, so the new edit is added to it.
                    EditHistoryManager.getInstance().getEditTaskList();
                    EditHistoryManager.getInstance().addEditTask(editTask);
                    // Saved before the post, so the history on disk keeps the edit even if the
                    // screen is gone when run executes.
                    EditHistoryManager.getInstance().saveEditHistory();
                    // This object is posted as its own main-thread runnable, which runs run below.
                    MainThreadPoster.post(this);
                } else {
                    ToastUtils2.show2("识别失败，未识别到语音");
                    MainThreadPoster.post(new DispatchRunnable2(14, this));
                }
            }

            @Override
            public void run() {
                SpeechEditHistoryActivity activity = outer.outer;
                // The poll can outlive the screen. The edit is already saved, so returning here
                // only skips the screen updates.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.progressDialog.hide();
                // The edit is listed and the empty text hidden before it opens, so the history
                // shows it on return. onTaskClick gets 0 as it is.
                activity.adapter.addData(editTask);
                activity.binding.emptyView.setVisibility(View.GONE);
                new SpeechEditTaskListener(activity).onTaskClick(editTask, 0);
            }
        }
    }

    /**
     * The three guide pages under the tabs.
     */
    public static final class GuidePageAdapter extends RecyclerView.Adapter<GuidePageAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each guide page is a single full-size text view.
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            // Opaque white text. The size is in sp and the padding in pixels, the defaults of
            // these setters.
            textView.setTextColor(0xFFFFFFFF);
            textView.setTextSize(15);
            textView.setPadding(48, 0, 48, 0);
            return new ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Title and tip on two lines. getItemCount bounds position to GUIDE_TITLES, so
            // GUIDE_TIPS must be at least as long.
            holder.textView.setText(GUIDE_TITLES[position] + "\n" + GUIDE_TIPS[position]);
        }

        @Override
        public int getItemCount() {
            return GUIDE_TITLES.length;
        }

        public static final class ViewHolder extends RecyclerView.ViewHolder {
            public final TextView textView;

            public ViewHolder(@NonNull TextView textView) {
                super(textView);
                this.textView = textView;
            }
        }
    }

    /**
     * Marks the tab of the guide page shown.
     */
    public static final class GuidePageCallback extends ViewPager2.OnPageChangeCallback {
        public final SpeechEditHistoryActivity activity;

        public GuidePageCallback(SpeechEditHistoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // For positions 0 to 2 exactly one tab is marked, e.g. position 1 marks only
            // tabSecond.
            activity.binding.tabFirst.setSelected(position == 0);
            activity.binding.tabSecond.setSelected(position == 1);
            activity.binding.tabLast.setSelected(position == 2);
        }
    }
}
