/*
 * Runs three server AI jobs, denoising, vocal separation and speech to text, from one screen.
 * onCreate binds the views, clamps the requested job to 0..2, shows that job's tab so its history
 * loads, polls tasks still unfinished and, when a file is passed in, handles it as if picked. A
 * picked source goes through onAudioCLick, onVideoClick, onCloudFileClick or onLinkExtract: speech
 * to text first asks for a language, users who are not VIP get their remaining transcription time
 * checked, and handleAudioFile uploads the audio. The task created is stored in its job's history
 * and polled through the TaskQueryManager the screen shares. Work moves between background and
 * main thread through MainThreadPoster.
 */
package com.cyneria.aivoice;

import androidx.viewbinding.ViewBindings;

import android.app.Activity;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.task.TaskData;
import com.cyneria.aivoice.api.data.task.TaskUtil;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.adapter.MediaPageAdapter;
import com.cyneria.aivoice.bean.adapter.TaskHistoryAdapter;
import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.LinkExtractManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.manager.TaskQueryManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.RefreshLayout;
import com.cyneria.aivoice.view.page.MediaSelectedPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.audio.events.MultiEventRunnable;
import app.dispatch.DispatchRunnable2;
import app.dispatch2.ArgRunnable;
import app.dispatch2.SwitchRunnable;
import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.download2.JsonUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import app.listeners.ActionClickListener;
import app.listeners.DispatchTask;
import app.listeners.DurationDialogTask;
import app.listeners.MainDispatchRunnable;
import app.listeners.ManagerModeClickListener;
import app.listeners.MediaCloseClickListener;
import app.listeners.MediaQueryTask;
import app.listeners.MediaResetClickListener;
import app.listeners.MediaTabClickListener;
import app.listeners.MediaTabClickListener2;
import app.listeners.TaskHistoryClickListener;
import app.task.DispatchRunnable;
import app.task.UiTaskRunnable;
import app.thread.MainThreadPoster;
import app.ui.binding.ActivityMediaBinding;
import okhttp3.Response;
import ui.dialog.LanguageDialog;
import ui.dialog.NetworkProgressDialog;
import ui.dialog.VipTipDialog;

/**
 * One screen for the three server AI jobs: 语音降噪 (eventType 0), 人声分离 (1) and 语音转文字 (2).
 * A source (local audio, a video, a cloud file or a link) is picked in the media page, uploaded as
 * a server task and polled; each job keeps its own task history below.
 */
public class MediaActivity extends BaseActivity implements MediaPageAdapter.MediaClickListener {

    /**
     * Tab shown when no eventType extra is given.
     */
    public static int DEFAULT_TAB = 0;
    /**
     * Read by the dispatcher cases of this screen; it carries no state.
     */
    public static int initMarker;
    /**
     * Indexed by job number 0..2, like the pager pages and the tab views; eventType is clamped
     * into this range in onCreate before any lookup.
     */
    public static final String[] FUNC_TITLES = {"语音降噪", "人声分离", "语音转文字"};
    public static final String[] FUNC_TIPS = {"上传音频，一键去除背景噪音", "上传音频，分离人声和伴奏", "上传音频，识别为文字"};

    /**
     * Set once in onCreate; the callbacks below reach the views through it.
     */
    public ActivityMediaBinding binding;
    /**
     * The job of the tab shown: 0 denoise, 1 separation, 2 speech to text. currentTab follows it
     * and picks the history list.
     */
    public int eventType;
    /**
     * Which history LoadCallback reads; switchTab keeps it equal to eventType.
     */
    public int currentTab;
    /**
     * One adapter serves all three jobs; switching the tab reloads the history rather than
     * swapping adapters.
     */
    public final TaskHistoryAdapter taskAdapter = new TaskHistoryAdapter();
    /**
     * One overlay for every wait on this screen (upload, download, extraction, loading).
     */
    public NetworkProgressDialog progressDialog;
    /**
     * File handed in by start(); its result page is opened from the history.
     */
    public MyFile pendingFile;
    /**
     * Recognition language sent with a speech to text task.
     */
    public String selectedLanguage = "zh";
    /**
     * Created on first use, added to the root invisible and then reused; each show replaces its
     * listener with one holding the new source.
     */
    public LanguageDialog languageDialog;
    /**
     * Created on the first startQuery and released and cleared in onDestroy, so polling ends with
     * the screen.
     */
    public TaskQueryManager taskQueryManager;

    /**
     * funcIndex picks the job tab and myFile, which may be null, is handled at once as a picked
     * audio when it has an audio path.
     */
    public static void start(Activity activity, int funcIndex, MyFile myFile) {
        Intent intent = new Intent(activity, MediaActivity.class);
        // An index outside 0..2 is replaced by DEFAULT_TAB in onCreate.
        intent.putExtra("eventType", funcIndex);
        intent.putExtra("myFile", myFile);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the inflated root becomes the content view.
        View root = getLayoutInflater().inflate(R.layout.activity_media, null, false);
        ActivityMediaBinding mediaBinding = null;
        // id keeps the id being looked up, so the exception below names the first missing view.
        int id;
        // Each required view is looked up in turn; the first absent one breaks out with
        // mediaBinding still null.
        lookup:
        {
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.tv_title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break lookup;
            }
            id = R.id.func_pager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(root, id);
            if (viewPager == null) {
                break lookup;
            }
            id = R.id.tab_denoise;
            TextView tabDenoise = (TextView) ViewBindings.findChildViewById(root, id);
            if (tabDenoise == null) {
                break lookup;
            }
            id = R.id.tab_separate;
            TextView tabSeparate = (TextView) ViewBindings.findChildViewById(root, id);
            if (tabSeparate == null) {
                break lookup;
            }
            id = R.id.tab_audio_text;
            TextView tabAudioText = (TextView) ViewBindings.findChildViewById(root, id);
            if (tabAudioText == null) {
                break lookup;
            }
            id = R.id.btn_manage;
            LinearLayout manageButton = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (manageButton == null) {
                break lookup;
            }
            id = R.id.tv_manage;
            TextView manageText = (TextView) ViewBindings.findChildViewById(root, id);
            if (manageText == null) {
                break lookup;
            }
            id = R.id.refresh_layout;
            RefreshLayout refreshLayout = (RefreshLayout) ViewBindings.findChildViewById(root, id);
            if (refreshLayout == null) {
                break lookup;
            }
            id = R.id.rv_task;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (recyclerView == null) {
                break lookup;
            }
            id = R.id.ll_empty;
            View emptyView = ViewBindings.findChildViewById(root, id);
            if (emptyView == null) {
                break lookup;
            }
            id = R.id.tv_tip;
            TextView tipView = (TextView) ViewBindings.findChildViewById(root, id);
            if (tipView == null) {
                break lookup;
            }
            id = R.id.bottom_bar;
            View bottomBar = ViewBindings.findChildViewById(root, id);
            if (bottomBar == null) {
                break lookup;
            }
            id = R.id.btn_start;
            TextView startButton = (TextView) ViewBindings.findChildViewById(root, id);
            if (startButton == null) {
                break lookup;
            }
            id = R.id.manage_bar;
            View manageBar = ViewBindings.findChildViewById(root, id);
            if (manageBar == null) {
                break lookup;
            }
            id = R.id.btn_select_all;
            View selectButton = ViewBindings.findChildViewById(root, id);
            if (selectButton == null) {
                break lookup;
            }
            id = R.id.btn_delete;
            TextView deleteButton = (TextView) ViewBindings.findChildViewById(root, id);
            if (deleteButton == null) {
                break lookup;
            }
            id = R.id.selected_page;
            MediaSelectedPage selectedPage = (MediaSelectedPage) ViewBindings.findChildViewById(root, id);
            if (selectedPage == null) {
                break lookup;
            }
            mediaBinding = new ActivityMediaBinding((ConstraintLayout) root, btnBack, titleText, viewPager,
                    tabDenoise, tabSeparate, tabAudioText, manageButton, manageText, refreshLayout, recyclerView,
                    emptyView, tipView, bottomBar, startButton, manageBar, selectButton, deleteButton, selectedPage);
        }
        // A layout lacking any required view fails here with its resource name.
        if (mediaBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = mediaBinding;
        setContentView(root);

        // A missing extra gives DEFAULT_TAB; a value such as 5 or -1 is replaced by it too, since
        // only three jobs exist.
        eventType = getIntent().getIntExtra("eventType", DEFAULT_TAB);
        if (eventType < 0 || eventType > 2) {
            eventType = DEFAULT_TAB;
        }
        // Kept equal to eventType; PageChangeCallback also checks the empty title, so the first
        // page event still loads the history.
        currentTab = eventType;
        // Null when the screen was started without a file.
        pendingFile = getIntent().getParcelableExtra("myFile");

        // Each tab and button gets its own listener; the history list's select-all and start
        // buttons use the nested classes below.
        binding.btnBack.setOnClickListener(new MediaCloseClickListener(this));
        binding.tabDenoise.setOnClickListener(new MediaResetClickListener(this));
        binding.tabSeparate.setOnClickListener(new MediaTabClickListener(this));
        binding.tabAudioText.setOnClickListener(new MediaTabClickListener2(this));
        binding.manageButton.setOnClickListener(new ManagerModeClickListener(this));
        binding.selectButton.setOnClickListener(new SelectAllListener(this));
        binding.deleteButton.setOnClickListener(new ActionClickListener(0, this));
        binding.startButton.setOnClickListener(new StartClickListener(this));
        // Pulling the list down runs CloudCallback.onRefresh.
        binding.refreshLayout.setOnRefreshListener(new CloudCallback(this));

        // The adapter is set before any history is loaded, so the first list posted has somewhere
        // to go.
        binding.recyclerView.setAdapter(taskAdapter);
        taskAdapter.setTaskClickListener(new TaskHistoryClickListener(this));

        // Page index equals job number, so the page selected doubles as the tab.
        binding.viewPager.setAdapter(new FuncPageAdapter());
        binding.viewPager.registerOnPageChangeCallback(new PageChangeCallback(this));

        // The picker shows no page until a listener is set, so it is told to rebuild afterwards.
        binding.selectedPage.setTitle("选择文件");
        binding.selectedPage.setUseName("选择");
        binding.selectedPage.setMediaClickListener(this);
        binding.selectedPage.pageAdapter.notifyDataSetChanged();

        // Setting the page fires PageChangeCallback, which shows this tab's history. Page 0 is the
        // pager's own start, so it is loaded here.
        if (eventType == 0) {
            // Called directly, since selecting page 0 on a pager that already shows page 0 would
            // not trigger PageChangeCallback.
            switchTab(0);
        } else {
            // Without animation; PageChangeCallback then runs switchTab for this job.
            binding.viewPager.setCurrentItem(eventType, false);
        }

        // Tasks still running from an earlier visit are polled again.
        MainThreadPoster.runInBackground(new LoadCallback(this, true));

        // A file with an empty audio path is ignored.
        if (pendingFile != null && !TextUtils.isEmpty(pendingFile.audioPath)) {
            // Falls back to the file name from the path when no display name was stored.
            String name = TextUtils.isEmpty(pendingFile.displayName) ? FileUtils.getFileName(pendingFile.audioPath) : pendingFile.displayName;
            // Goes through the same path as a picked audio, so speech to text still asks for a
            // language; File.length() gives 0 when the file is absent.
            onAudioCLick(new AudioFile(pendingFile.audioPath, name, pendingFile.durationMs, new File(pendingFile.audioPath).length()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every poll started from this screen, for all jobs and the TingWu tasks alike.
        if (taskQueryManager != null) {
            taskQueryManager.release();
            taskQueryManager = null;
        }
        // Picker selections are reset as the screen goes away.
        binding.selectedPage.resetSelections(true);
    }

    @Override
    public void onBackPressed() {
        // Open overlays close first: the language list, then the picker.
        if (languageDialog != null && languageDialog.getVisibility() == View.VISIBLE) {
            languageDialog.hide();
            return;
        }
        if (binding.selectedPage.getVisibility() == View.VISIBLE) {
            binding.selectedPage.hide(true);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows the history of one job and marks its tab. Manage mode is left, since the selection
     * belongs to the list shown before.
     */
    public final void switchTab(int tab) {
        // eventType decides which server job a new source goes to, currentTab which history is
        // read; both follow the tab.
        currentTab = tab;
        eventType = tab;
        binding.titleText.setText(FUNC_TITLES[tab]);
        binding.tabDenoise.setSelected(tab == 0);
        binding.tabSeparate.setSelected(tab == 1);
        binding.tabAudioText.setSelected(tab == 2);
        // performClick runs the manage button's own listener, so leaving manage mode takes the
        // same path as a tap.
        if (binding.manageButton.isSelected()) {
            binding.manageButton.performClick();
        }
        // Select-all starts unmarked, so the next tap on it selects every entry, see
        // SelectAllListener.
        binding.selectButton.setSelected(false);
        binding.tipView.setText(FUNC_TIPS[tab]);
        binding.tipView.setVisibility(View.VISIBLE);
        // Loads the list for the tab just set, with the loading overlay shown.
        loadHistory();
    }

    public final void loadHistory() {
        // A step of 0.04 makes the fake progress climb four times as fast as the 0.01 used while
        // uploading.
        showProgress("加载中...", 0.04f);
        // false means LoadCallback reads the current job's list and hands it to the main thread
        // instead of starting polls.
        MainThreadPoster.runInBackground(new LoadCallback(this, false));
    }

    /**
     * Shows the progress overlay with text; speed is the step of its fake progress.
     */
    public final void showProgress(String text, float speed) {
        // Created once and reused; every call sets text and speed again and restarts the progress.
        if (progressDialog == null) {
            progressDialog = NetworkProgressDialog.show(binding.rootView, text);
        }
        progressDialog.setContent(text);
        progressDialog.setSpeed(speed);
        progressDialog.startProgress();
    }

    public final void hideLoading() {
        // Does nothing when no overlay was ever shown.
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * Polls the task every 3 s until the server reports it finished or failed.
     */
    public final void startQuery(QueryAITask queryAITask) {
        // 3000 is the poll interval in ms; the one manager polls tasks of all jobs and TingWu
        // tasks together.
        if (taskQueryManager == null) {
            taskQueryManager = new TaskQueryManager(3000);
        }
        taskQueryManager.addQueryTask(queryAITask);
    }

    /**
     * A link passes only while free extractions are left (max above used).
     */
    public final void checkFreeTimes(String url) {
        // Users not logged in are sent to the login screen and the link is dropped; it has to be
        // entered again afterwards.
        if (UserManager.getInstance().isLogged()) {
            UserManager.getInstance().queryFreeTimes(new FreeTimesCallback(this, url));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    public final void showLanguageDialog(LanguageSelectListener listener) {
        // Added to the root invisible and shown right after, so later calls only swap the listener
        // and show it again.
        if (languageDialog == null) {
            languageDialog = new LanguageDialog(this);
            languageDialog.setVisibility(View.INVISIBLE);
            binding.rootView.addView(languageDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        languageDialog.setLanguageClickListener(listener);
        languageDialog.show();
    }

    @Override
    public void onAudioCLick(AudioFile audioFile) {
        // The picker closes first, so the language dialog or the progress overlay appears over the
        // screen.
        binding.selectedPage.hide(true);
        // Only speech to text needs a language; the listener holds the source until one is picked.
        if (eventType == 2) {
            showLanguageDialog(new LanguageSelectListener(this, audioFile, null, null));
        } else {
            processAudio(audioFile);
        }
    }

    @Override
    public void onVideoClick(VideoInfo videoInfo) {
        binding.selectedPage.hide(true);
        if (eventType == 2) {
            showLanguageDialog(new LanguageSelectListener(this, null, videoInfo, null));
        } else {
            processVideo(videoInfo);
        }
    }

    @Override
    public void onCloudFileClick(CloudFile cloudFile) {
        binding.selectedPage.hide(true);
        if (eventType == 2) {
            showLanguageDialog(new LanguageSelectListener(this, null, null, cloudFile));
        } else {
            processCloudFile(cloudFile);
        }
    }

    @Override
    public void onLinkExtract(String link) {
        // Links have no language or time check here; after the download, DownloadCallback sends
        // the file through onAudioCLick or onVideoClick, which apply them.
        checkFreeTimes(link);
    }

    /**
     * Speech to text checks the transcription time left for users who are not VIP.
     */
    public final void processAudio(AudioFile audioFile) {
        // VIP users and the other two jobs upload at once.
        if (eventType == 2 && !UserManager.getInstance().isVip()) {
            // The callback receives seconds used and allowed from the server before deciding
            // whether the audio may be sent.
            UserManager.getInstance().queryA2TRemain(new MediaActivityQueryCallback(this, audioFile));
        } else {
            handleAudioFile(audioFile);
        }
    }

    public final void processVideo(VideoInfo videoInfo) {
        // One callback serves both the time check and the extraction, so skipping the check still
        // hands the result to the same place.
        ExtractCallback callback = new ExtractCallback(this, videoInfo);
        if (eventType == 2 && !UserManager.getInstance().isVip()) {
            UserManager.getInstance().queryA2TRemain(callback);
        } else {
            // Run directly on this thread here, whereas after a time check the same runnable is
            // posted to the main thread.
            new MultiEventRunnable(4, callback, videoInfo).run();
        }
    }

    public final void processCloudFile(CloudFile cloudFile) {
        CloudFileCallback callback = new CloudFileCallback(this, cloudFile);
        if (eventType == 2 && !UserManager.getInstance().isVip()) {
            UserManager.getInstance().queryA2TRemain(callback);
        } else {
            // The fetch runs off the main thread in both paths; CloudFileCallback starts the same
            // runnable after a passed check.
            MainThreadPoster.runInBackground(new ArgRunnable(4, callback, cloudFile));
        }
    }

    /**
     * Uploads the audio and creates the server task of the current job.
     */
    public final void handleAudioFile(AudioFile audioFile) {
        // A step of 0.01 keeps the fake progress a quarter as fast as while loading history.
        showProgress("正在上传...", 0.01f);
        // eventType picks both the endpoint and the task type stored with the result; only speech
        // to text sends selectedLanguage, which starts as zh.
        if (eventType == 0) {
            AITaskManager.getInstance().postAudioDenoiseTask(audioFile.path, new CreateTaskCallback(this, AudioAITask.DENOISE, audioFile));
        } else if (eventType == 1) {
            AITaskManager.getInstance().postSeparateTask(audioFile.path, new CreateTaskCallback(this, AudioAITask.SEPARATE, audioFile));
        } else {
            AITaskManager.getInstance().postParaformerTask(audioFile.path, selectedLanguage, new CreateTaskCallback(this, AudioAITask.PARAFORMER_A2T, audioFile));
        }
    }

    /**
     * Downloads an audio found behind a link into the link extraction folder.
     */
    public final void extractAudio(String url) {
        // The file is named after the last segment of the link; false makes the callback treat the
        // file as audio.
        DownloadManager.InstanceHolder.INSTANCE.download(new DownloadCallback(this, false), url,
                SavePathManager.LINK_EXTRACT_DIR, FileUtils.getLastSegment(url));
    }

    /**
     * Downloads a video found behind a link; its audio is extracted afterwards.
     */
    public final void extractVideo(String url) {
        // true makes the callback build a VideoInfo and send it through onVideoClick.
        DownloadManager.InstanceHolder.INSTANCE.download(new DownloadCallback(this, true), url,
                SavePathManager.LINK_EXTRACT_DIR, FileUtils.getLastSegment(url));
    }

    /**
     * Creation of a server task from an uploaded audio; the created task is added to its history
     * and shown.
     */
    public static final class CreateTaskCallback implements PostCallback {
        /**
         * Holds what the task needs once the server answers: the screen, the task type and the
         * uploaded audio.
         */
        public final MediaActivity outer;
        public final int type;
        public final AudioFile audioFile;

        public CreateTaskCallback(MediaActivity outer, int type, AudioFile audioFile) {
            this.outer = outer;
            this.type = type;
            this.audioFile = audioFile;
        }

        @Override
        public void onSuccess(Response response) {
            AudioAITask task = null;
            // Paraformer answers are parsed here, since the task is built with the task_id and
            // max_time the server returns; the other jobs are built by TaskUtil.
            if (type == AudioAITask.PARAFORMER_A2T) {
                if (response.body() != null) {
                    try {
                        // The body is AES-decrypted with the fixed key and IV before JSON parsing;
                        // any failure in either step leaves task null.
                        TaskData taskData = JsonUtils.fromJson(AesUtils.decrypt(ResponseData.getCodeString(response),
                                AesConstant.AES_KEY, AesConstant.AES_IV), TaskData.class);
                        if (taskData != null && taskData.getData() != null) {
                            task = AudioAITask.buildParaformerTask(taskData.getData().task_id, taskData.getData().max_time, audioFile);
                        }
                    } catch (Exception e) {
                        task = null;
                    }
                }
            } else {
                task = TaskUtil.createTask(response, type, audioFile);
            }
            // A null task stores nothing but is still posted below, so the main thread hears about
            // failure too.
            if (task != null) {
                // Each job has its own list, and the history is saved right after adding so the
                // new entry is kept.
                if (type == AudioAITask.DENOISE) {
                    AITaskManager.getInstance().addDenoiseTask(task);
                    AITaskManager.getInstance().saveDnTaskHistory();
                } else if (type == AudioAITask.SEPARATE) {
                    AITaskManager.getInstance().addSeparateTask(task);
                    AITaskManager.getInstance().saveSeparateTaskHistory();
                } else {
                    AITaskManager.getInstance().addAudioTextTask(task);
                    AITaskManager.getInstance().saveAudioTextTaskHistory();
                    // The same audio goes to TingWu for the chapter, Q&A and written-form tabs.
                    AITaskManager.getInstance().postTingWuTask(audioFile.path, new TingWuTaskCallback(outer, task));
                }
            }
            // Posted whatever the outcome, with either the new task or null.
            MainThreadPoster.post(new UiTaskRunnable(3, this, task));
        }

        @Override
        public void onFailed(String message) {
            // Server failures reach the main thread with the server's message.
            MainThreadPoster.post(new DispatchRunnable(9, this, message));
        }
    }

    /**
     * Creation of the TingWu task that goes with a Paraformer task of the same audio: it is kept in
     * that task, so it is saved with its history entry, and polled like it. The transcript's other
     * tabs stay empty without it, so a failure shows nothing more.
     */
    public static final class TingWuTaskCallback implements PostCallback {
        public final MediaActivity outer;
        public final AudioAITask paraformerTask;

        public TingWuTaskCallback(MediaActivity outer, AudioAITask paraformerTask) {
            this.outer = outer;
            this.paraformerTask = paraformerTask;
        }

        @Override
        public void onSuccess(Response response) {
            // Built from the Paraformer task's origin file, so both tasks refer to the same audio.
            final AudioAITask task = TaskUtil.createTask(response, AudioAITask.TINGWU, paraformerTask.originFile);
            if (task == null) {
                return;
            }
            // Kept on the Paraformer task instead of a list of its own; saving the speech to text
            // history therefore saves it too.
            paraformerTask.tingWuTask = task;
            AITaskManager.getInstance().saveAudioTextTaskHistory();
            // startQuery is run on the main thread and skipped once the screen is closing or gone.
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    if (!outer.isFinishing() && !outer.isDestroyed()) {
                        outer.startQuery(new MediaQueryTask(outer, task));
                    }
                }
            });
        }

        @Override
        public void onFailed(String message) {
        }
    }

    /**
     * Owner of the audio extraction from a video. For speech to text it first checks the time left
     * against the video's length.
     */
    public static final class ExtractCallback implements UserManager.QueryA2VCb {
        /**
         * Passed as the owner of the extraction runnable on both the direct and the checked path,
         * so the result comes back through it.
         */
        public final MediaActivity outer;
        public final VideoInfo videoInfo;

        public ExtractCallback(MediaActivity outer, VideoInfo videoInfo) {
            this.outer = outer;
            this.videoInfo = videoInfo;
        }

        /**
         * d and max are seconds of transcription used and allowed; the video length is in ms.
         */
        @Override
        public void onQueryFinish(long d, long max) {
            // Remaining seconds become ms before comparing: max 600 and d 540 leave 60 000 ms, so
            // a 59 000 ms video goes ahead while a 61 000 ms one is refused.
            if ((max - d) * 1000L >= videoInfo.duration) {
                MainThreadPoster.post(new MultiEventRunnable(4, this, videoInfo));
            } else {
                // This is the app.listeners class, not the app.dispatch one imported for
                // DownloadCallback; it gets max and d to show the time left.
                MainThreadPoster.post(new app.listeners.DispatchRunnable2(0, max, d, this, videoInfo));
            }
        }

        @Override
        public void onNetworkError() {
            // Nothing is retried; the source has to be picked again.
            ToastUtils2.show2("网络错误，请检查网络是否正常");
        }
    }

    /**
     * Owner of a cloud file fetch. For speech to text it first checks the time left against the
     * file's length.
     */
    public static final class CloudFileCallback implements UserManager.QueryA2VCb {
        /**
         * Same check as ExtractCallback, against the cloud file's duration in ms.
         */
        public final MediaActivity outer;
        public final CloudFile cloudFile;

        public CloudFileCallback(MediaActivity outer, CloudFile cloudFile) {
            this.outer = outer;
            this.cloudFile = cloudFile;
        }

        @Override
        public void onQueryFinish(long d, long max) {
            // Equal remaining time and length still pass: 60 s left and a 60 000 ms file go ahead.
            if ((max - d) * 1000L >= cloudFile.duration) {
                // On success the fetch starts in the background, while the refusal dialog is
                // posted to the main thread.
                MainThreadPoster.runInBackground(new ArgRunnable(4, this, cloudFile));
            } else {
                MainThreadPoster.post(new DurationDialogTask(this, cloudFile, max, d));
            }
        }

        @Override
        public void onNetworkError() {
            ToastUtils2.show2("网络错误，请检查网络是否正常");
        }
    }

    /**
     * Free link extractions left for the link just entered.
     */
    public static final class FreeTimesCallback implements UserManager.QueryFreeTimesCb {
        /**
         * Keeps the link until the count of free uses arrives.
         */
        public final MediaActivity outer;
        public final String url;

        public FreeTimesCallback(MediaActivity outer, String url) {
            this.outer = outer;
            this.url = url;
        }

        /**
         * The link goes ahead only when max is strictly greater than the count used.
         */
        @Override
        public void onQueryFinish(int t, int max) {
            // With t 3 and max 3 nothing is left and the VIP path runs; with max 5 the link is
            // handled.
            MainThreadPoster.post(max > t ? new DispatchTask(2, this, url) : new SwitchRunnable(7, new VipClickListener(outer)));
        }

        @Override
        public void onNetworkError() {
            ToastUtils2.show2("网络错误");
        }
    }

    /**
     * Opens the VIP page when no free link extraction is left.
     */
    public static final class VipClickListener implements View.OnClickListener {
        /**
         * Posts the same VIP switch that FreeTimesCallback posts when no free use is left.
         */
        public final MediaActivity owner;

        public VipClickListener(MediaActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            MainThreadPoster.post(new SwitchRunnable(7, this));
        }
    }

    /**
     * Download of the media found behind a link. An audio joins the link extraction list; a video
     * has its audio extracted. Either then goes on as if picked in the media page.
     */
    public static final class DownloadCallback implements DownloadManager.DownloadListener {
        public final MediaActivity outer;
        /**
         * true when the link led to a video: its audio is extracted rather than the file joining
         * the link extraction list.
         */
        public final boolean isVideo;

        public DownloadCallback(MediaActivity outer, boolean isVideo) {
            this.outer = outer;
            this.isVideo = isVideo;
        }

        @Override
        public void onSuccess(String filePath) {
            // The download may finish after the screen closed; its result is then dropped.
            if (outer.isFinishing() || outer.isDestroyed()) {
                return;
            }
            // The overlay closes before the next step, which may open the language dialog or a new
            // upload overlay.
            outer.hideLoading();
            if (isVideo) {
                // Duration is read from the downloaded file, so the time check in processVideo has
                // a length to compare.
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.path = filePath;
                videoInfo.displayName = FileUtils.getFileName(filePath);
                videoInfo.duration = MediaUtil.getDurationMs(filePath);
                outer.onVideoClick(videoInfo);
            } else {
                AudioFile audioFile = new AudioFile(filePath, FileUtils.getFileName(filePath),
                        MediaUtil.getDurationMs(filePath), new File(filePath).length());
                // Added and saved before the picker's extract page is refreshed, so the file shows
                // there for later picks.
                LinkExtractManager.getInstance().addNewFile(audioFile);
                LinkExtractManager.getInstance().saveFiles();
                outer.binding.selectedPage.refreshExtractPage();
                // Continues as a picked audio, so speech to text still asks for a language.
                outer.onAudioCLick(audioFile);
            }
        }

        @Override
        public void onProgress(int progressPercent) {
        }

        @Override
        public void onFailure(int errorCode) {
            // Failure is reported on the main thread; the error code is not passed on.
            MainThreadPoster.post(new DispatchRunnable2(8, this));
        }
    }

    /**
     * Reads the history of the current job off the main thread and hands it to the list; with
     * queryRunning it also polls every task of the three jobs that is still running.
     */
    public static final class LoadCallback implements Runnable {
        public final MediaActivity outer;
        /**
         * true only for the call at the end of onCreate; refreshes and tab switches pass false.
         */
        public final boolean queryRunning;

        public LoadCallback(MediaActivity outer, boolean queryRunning) {
            this.outer = outer;
            this.queryRunning = queryRunning;
        }

        @Override
        public void run() {
            // Polling mode reads the three job lists but posts nothing to the list.
            if (queryRunning) {
                List<AudioAITask> all = new ArrayList<>();
                all.addAll(AITaskManager.getInstance().getDenoiseTaskList());
                all.addAll(AITaskManager.getInstance().getSeparateTaskList());
                all.addAll(AITaskManager.getInstance().getAudioToTextTaskList());
                for (AudioAITask task : all) {
                    // 2 and 3 are final states.
                    if (task.status != 2 && task.status != 3) {
                        outer.startQuery(new MediaQueryTask(outer, task));
                    }
                    // The TingWu task kept in a Paraformer task is polled until it has its result.
                    if (task.tingWuTask != null && task.tingWuTask.result == null) {
                        outer.startQuery(new MediaQueryTask(outer, task.tingWuTask));
                    }
                }
                return;
            }
            // A copy of the current job's list is handed to the main thread; any currentTab other
            // than 0 or 1 reads the speech to text list.
            List<AudioAITask> list;
            if (outer.currentTab == 0) {
                list = new ArrayList<>(AITaskManager.getInstance().getDenoiseTaskList());
            } else if (outer.currentTab == 1) {
                list = new ArrayList<>(AITaskManager.getInstance().getSeparateTaskList());
            } else {
                list = new ArrayList<>(AITaskManager.getInstance().getAudioToTextTaskList());
            }
            // The list goes first, then the second runnable is posted after it.
            MainThreadPoster.post(new MultiEventRunnable(2, outer, list));
            MainThreadPoster.post(new MainDispatchRunnable(4, this));
        }
    }

    /**
     * Pulling the history down reloads it and polls the tasks still running.
     */
    public static final class CloudCallback implements RefreshLayout.OnRefreshListener {
        /**
         * Set as the refresh listener in onCreate.
         */
        public final MediaActivity outer;

        public CloudCallback(MediaActivity outer) {
            this.outer = outer;
        }

        @Override
        public void onRefresh() {
            // loadHistory shows the overlay and rereads the history; the posted runnable follows
            // on the main thread.
            outer.loadHistory();
            MainThreadPoster.post(new MainDispatchRunnable(5, this));
        }
    }

    /**
     * The source waiting for a recognition language; exactly one of the three is set.
     */
    public static final class LanguageSelectListener implements LanguageDialog.LanguageClickListener {
        public final MediaActivity outer;
        public final AudioFile audioFile;
        public final VideoInfo videoInfo;
        public final CloudFile cloudFile;

        public LanguageSelectListener(MediaActivity outer, AudioFile audioFile, VideoInfo videoInfo, CloudFile cloudFile) {
            this.outer = outer;
            this.audioFile = audioFile;
            this.videoInfo = videoInfo;
            this.cloudFile = cloudFile;
        }
    }

    public static final class StartClickListener implements View.OnClickListener {
        public final MediaActivity activity;

        public StartClickListener(MediaActivity activity) {
            this.activity = activity;
        }

        /**
         * Opens the media page on its audio tab.
         */
        @Override
        public void onClick(View v) {
            activity.binding.selectedPage.selectTab(0);
        }
    }

    public static final class SelectAllListener implements View.OnClickListener {
        public final MediaActivity activity;

        public SelectAllListener(MediaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The button's selected state is the only record of select-all; switchTab unmarks it.
            if (activity.binding.selectButton.isSelected()) {
                activity.binding.selectButton.setSelected(false);
                activity.taskAdapter.unSelectAll();
            } else {
                activity.binding.selectButton.setSelected(true);
                activity.taskAdapter.selectAll();
            }
        }
    }

    public static final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
        /**
         * Registered on the pager in onCreate.
         */
        public final MediaActivity activity;

        public PageChangeCallback(MediaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            // The empty title covers the first page event: with eventType 1, currentTab is already
            // 1, but no title has been set yet, so switchTab still runs once.
            if (position != activity.currentTab || activity.binding.titleText.length() == 0) {
                activity.switchTab(position);
            }
        }
    }

    /**
     * The three function pages: the job's name and what it does.
     */
    public static final class FuncPageAdapter extends RecyclerView.Adapter<FuncPageAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Built in code without a layout: white 18 sp text centred over the whole page.
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFFFFFFFF);
            textView.setTextSize(18);
            return new ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Name on the first line, tip on the second, taken from the same index.
            holder.textView.setText(FUNC_TITLES[position] + "\n" + FUNC_TIPS[position]);
        }

        @Override
        public int getItemCount() {
            // Three pages, matching job numbers 0..2.
            return FUNC_TITLES.length;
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
     * Shows the VIP tip when an audio is longer than the transcription time left.
     */
    public static final class DurationTipTask implements Runnable {
        /**
         * durationMs is in milliseconds while totalDuration and usedDuration are seconds, as in
         * the time check callbacks.
         */
        public final MediaActivity activity;
        public final long durationMs;
        public final long totalDuration;
        public final long usedDuration;

        public DurationTipTask(MediaActivity activity, long durationMs, long totalDuration, long usedDuration) {
            this.activity = activity;
            this.durationMs = durationMs;
            this.totalDuration = totalDuration;
            this.usedDuration = usedDuration;
        }

        @Override
        public void run() {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // For 125 000 ms of audio with 600 s allowed and 540 s used, the texts read 2
                // minutes 5 seconds and 1 minute 0 seconds left; skipped once the screen is
                // closing.
                VipTipDialog.show(activity.binding.rootView).showTip(
                        String.format("本段音频时长%d分钟%d秒\n需付费转写", durationMs / 60000L, (durationMs / 1000L) % 60L),
                        String.format("语音转文字剩余时长%d分钟%d秒，开通会员不限时长", (totalDuration - usedDuration) / 60L, (totalDuration - usedDuration) % 60L),
                        "VIP页面_语音转文字弹窗");
            }
        }
    }
}
