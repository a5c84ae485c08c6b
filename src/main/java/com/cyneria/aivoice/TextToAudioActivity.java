package com.cyneria.aivoice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.dispatch.DispatchRunnable;
import app.dispatch.DispatchRunnable2;
import app.dispatch2.ArgRunnable;
import app.dispatch2.SwitchRunnable;
import app.download2.DownloadManager;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import app.listeners.ClearInputClickListener;
import app.listeners.CloseTextToAudioListener;
import app.listeners.DownloadProgressRunnable;
import app.listeners.MediaSelectListener;
import app.listeners.SpeedChangeListener;
import app.listeners.TextToAudioClickListener;
import app.listeners.TextToAudioPanelRunnable;
import app.listeners.TextToAudioTextWatcher;
import app.listeners.ToggleManageModeListener;
import app.selection.DispatchTask;
import app.thread.MainThreadPoster;
import app.ui.binding.ActivityTextToAudioBinding;
import ui.dialog.NetworkProgressDialog;
import ui.dialog.VoiceEditDialog;
import ui.dialog.VoiceTipDialog;

import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.adapter.AIVoiceAdapter;
import com.cyneria.aivoice.bean.event.CustomVoiceEvent;
import com.cyneria.aivoice.bean.event.PickVoiceProfitEvent;
import com.cyneria.aivoice.bean.event.UpdateVoiceEvent;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.bean.voice.AIVoice;
import com.cyneria.aivoice.bean.voice.VoiceType;
import com.cyneria.aivoice.manager.AIVoiceManager;
import com.cyneria.aivoice.manager.LinkExtractManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.manager.TaskQueryManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.page.MediaSelectedPage;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * AI dubbing (AI配音): type a text, pick a built-in voice or a cloned one, set the speed and
 * synthesise. The result is downloaded as an mp3 into the TTS folder and opened in the file list.
 * The first voice of the grid (声音定制) clones a new voice from an audio sample picked from an
 * audio, a video, a cloud file or a link.
 */
public class TextToAudioActivity extends BaseActivity implements AIVoiceAdapter.OnVoiceClickListener {

    public static final String TAG = "TextToAudioActivity";

    /**
     * The text last typed, kept for the next time the screen opens (TextToAudioTextWatcher).
     */
    public static String inputText;

    public ActivityTextToAudioBinding binding;
    public final AIVoiceAdapter adapter = new AIVoiceAdapter();
    public AIVoice selectedVoice;
    /**
     * Position of the speed bar, 0..1; 0.5 is normal speed. Synthesis maps it to the speed each
     * service takes.
     */
    public float speedRatio = 0.5f;
    /**
     * The one busy dialog of this screen: synthesis, video extraction, cloud fetch, link
     * extraction and download.
     */
    public NetworkProgressDialog progressDialog;
    public MediaSelectedPage mediaSelectedPage;
    public VoiceTipDialog voiceTipDialog;
    /**
     * Edits the name and thumbnail of a custom voice.
     */
    public VoiceEditDialog thumbDialog;
    public TaskQueryManager taskQueryManager;
    public ActivityResultLauncher<String> thumbLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_text_to_audio, null, false);
        ActivityTextToAudioBinding ttsBinding = null;
        // Holds the id of the last lookup, so after a break the exception names the missing view.
        int id;
        lookup:
        {
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.tv_manage;
            TextView tvManage = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvManage == null) {
                break lookup;
            }
            id = R.id.et_input;
            EditText etInput = (EditText) ViewBindings.findChildViewById(root, id);
            if (etInput == null) {
                break lookup;
            }
            id = R.id.btn_clear;
            ImageView btnClear = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnClear == null) {
                break lookup;
            }
            id = R.id.rv_voice;
            RecyclerView rvVoice = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (rvVoice == null) {
                break lookup;
            }
            id = R.id.layout_bottom;
            LinearLayout layoutBottom = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (layoutBottom == null) {
                break lookup;
            }
            id = R.id.bar_speed;
            PlayProgressBar barSpeed = (PlayProgressBar) ViewBindings.findChildViewById(root, id);
            if (barSpeed == null) {
                break lookup;
            }
            id = R.id.tv_speed;
            TextView tvSpeed = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvSpeed == null) {
                break lookup;
            }
            id = R.id.btn_synth;
            TextView btnSynth = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnSynth == null) {
                break lookup;
            }
            ttsBinding = new ActivityTextToAudioBinding((ConstraintLayout) root, btnBack, tvManage, etInput,
                    btnClear, rvVoice, layoutBottom, barSpeed, tvSpeed, btnSynth);
        }
        if (ttsBinding == null) {
            throw new NullPointerException("Missing required view with ID: " + getResources().getResourceName(id));
        }
        binding = ttsBinding;
        setContentView(root);

        binding.btnBack.setOnClickListener(new CloseTextToAudioListener(this));
        binding.btnClear.setOnClickListener(new ClearInputClickListener(this));
        binding.tvManage.setOnClickListener(new ToggleManageModeListener(this));
        binding.btnSynth.setOnClickListener(new TextToAudioClickListener(this));
        // The text typed last time comes back; the watcher keeps it up to date.
        if (!TextUtils.isEmpty(inputText)) {
            binding.inputText.setText(inputText);
        }
        binding.inputText.addTextChangedListener(new TextToAudioTextWatcher());
        binding.speedBar.setProgress(speedRatio);
        binding.speedBar.setProgressChangeListener(new SpeedChangeListener(this));
        binding.speedText.setText(String.format("%.1f", 0.6f + 0.8f * speedRatio));
        // The synthesis bar shows once a voice is picked.
        binding.layoutBottom.setVisibility(View.INVISIBLE);

        adapter.setVoiceClickListener(this);
        binding.voiceList.setLayoutManager(new GridLayoutManager(this, 4));
        binding.voiceList.setAdapter(adapter);

        thumbLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ThumbPickCallback(this));
        EventBus.getDefault().register(this);
        MainThreadPoster.runInBackground(new LoadVoiceTask(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaSelectedPage != null) {
            mediaSelectedPage.resetSelections(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (taskQueryManager != null) {
            taskQueryManager.release();
            taskQueryManager = null;
        }
        if (mediaSelectedPage != null) {
            mediaSelectedPage.resetSelections(true);
        }
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    @Override
    public void onBackPressed() {
        if (mediaSelectedPage != null && mediaSelectedPage.getVisibility() == View.VISIBLE) {
            mediaSelectedPage.hide(true);
            return;
        }
        if (thumbDialog != null && thumbDialog.getVisibility() == View.VISIBLE) {
            thumbDialog.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shows the busy dialog with this text, creating it on first use.
     */
    public final void showProgress(String content) {
        if (progressDialog == null) {
            progressDialog = NetworkProgressDialog.show(binding.rootLayout, content);
        }
        progressDialog.setSpeed(0.04f);
        progressDialog.setContent(content);
        progressDialog.startProgress();
    }

    /**
     * Opens the media picker, where a voice sample is chosen for a new custom voice.
     */
    public final void showMediaPage() {
        if (mediaSelectedPage == null) {
            mediaSelectedPage = new MediaSelectedPage(this, null);
            mediaSelectedPage.setVisibility(View.GONE);
            binding.rootLayout.addView(mediaSelectedPage, -1, -1);
            mediaSelectedPage.setTitle("选择声音样本");
            mediaSelectedPage.setUseName("使用");
            mediaSelectedPage.setMediaClickListener(new MediaSelectListener(this));
        }
        mediaSelectedPage.selectTab(0);
    }

    /**
     * Polls a task every 3 s on a background thread until the server reports it finished.
     */
    public static void startQuery(TextToAudioActivity activity, QueryAITask queryAITask) {
        if (activity.taskQueryManager == null) {
            activity.taskQueryManager = new TaskQueryManager(3000);
        }
        activity.taskQueryManager.addQueryTask(queryAITask);
    }

    /**
     * Called from a background thread when a synthesis ends without a result; the busy dialog is
     * closed on the main thread.
     */
    public static void onSynthesisFailed(TextToAudioActivity activity) {
        MainThreadPoster.post(new DispatchTask(13, new SynthFailedTask(activity)));
    }

    /**
     * An audio picked as the sample of a new custom voice (a local audio, the audio of a video, a
     * cloud file or a downloaded link). The voice joins the grid at once as "生成中..." and the
     * clone runs on the server; CustomVoiceEvent reports its end.
     */
    public static void selectAudio(TextToAudioActivity activity, AudioFile audioFile) {
        if (activity.progressDialog != null) {
            activity.progressDialog.hide();
        }
        AIVoice voice = new AIVoice();
        voice.name = "自定义音色";
        voice.voiceType = VoiceType.CUSTOM;
        voice.thumb = "file:///android_asset/icon_default_voice_thumb.png";
        voice.status = 1;
        // Voices loaded from the server keep customId 0, so a new one takes a positive id.
        voice.customId = (int) (System.currentTimeMillis() & Integer.MAX_VALUE);
        AIVoiceManager.getInstance().addCustomVoice(voice);
        activity.adapter.addVoice(voice);
        AIVoiceManager.getInstance().customVoice(audioFile.path, voice);
        ToastUtils2.show2("音色定制中，完成后即可使用");
    }

    /**
     * An audio found at a link; called from the polling thread. It is downloaded into the link
     * folder and joins the picker's link list.
     */
    public final void downloadAudio(String url) {
        DownloadManager.InstanceHolder.INSTANCE.download(new DownloadCallback(this, false), url,
                SavePathManager.LINK_EXTRACT_DIR, "链接提取_" + System.currentTimeMillis() + ".mp3");
    }

    /**
     * A video found at a link; called from the polling thread. Its audio joins the picker's link
     * list once it is downloaded.
     */
    public final void downloadVideo(String url) {
        DownloadManager.InstanceHolder.INSTANCE.download(new DownloadCallback(this, true), url,
                SavePathManager.LINK_EXTRACT_DIR, "链接提取_" + System.currentTimeMillis() + ".mp4");
    }

    @Override
    public void onVoiceClick(AIVoice voice, int pos) {
        if (voice.voiceType == VoiceType.ADD) {
            // The add item never stays selected: the frame goes back to the chosen voice.
            adapter.selectPos = selectedVoice == null ? -1 : AIVoiceManager.getInstance().getVoicePos(selectedVoice);
            adapter.notifyItemChanged(adapter.selectPos);
            if (!UserManager.getInstance().isLogged()) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            UserManager.getInstance().queryFreeTimes(new QueryCallback(this));
            return;
        }
        selectedVoice = voice;
        if (!adapter.isManageMode()) {
            binding.layoutBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEditClick(AIVoice voice, int pos) {
        if (thumbDialog == null) {
            thumbDialog = new VoiceEditDialog(this);
            thumbDialog.setVisibility(View.GONE);
            binding.rootLayout.addView(thumbDialog, -1, -1);
        }
        thumbDialog.setAIVoice(voice);
        thumbDialog.setNewThumb(voice.thumb);
        thumbDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteClick(AIVoice voice, int pos) {
        AIVoiceManager.getInstance().delVoice(voice);
        adapter.delVoice(voice);
        if (voice == selectedVoice) {
            selectedVoice = null;
            adapter.selectPos = -1;
        }
    }

    /**
     * The profit (thumbnail) button of the voice edit dialog: pick a picture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickVoiceProfit(PickVoiceProfitEvent event) {
        thumbLauncher.launch("image/*");
    }

    /**
     * A custom voice was renamed or got a new thumbnail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateVoice(UpdateVoiceEvent event) {
        adapter.notifyItemChanged(event.pos);
    }

    /**
     * A clone finished (status 2) or failed (status 3). The manager has already updated the voice;
     * the grid shows the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCustomVoice(CustomVoiceEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.result != null) {
            adapter.updateVoice(event.customId, event.status, event.result);
        } else {
            adapter.notifyDataSetChanged();
        }
        ToastUtils2.show2(event.status == 2 ? "音色定制完成" : "音色定制失败");
    }

    /**
     * Loads the voices (custom ones first, then the built-in templates) with the add item in
     * front, then hands them to the grid (DispatchRunnable case 5).
     */
    public static final class LoadVoiceTask implements Runnable {
        public final TextToAudioActivity activity;

        public LoadVoiceTask(TextToAudioActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            List<AIVoice> voices = AIVoiceManager.getInstance().getAIVoiceList();
            // The manager's list is shared: the add item goes in once, at position 0, so list
            // positions and grid positions stay the same.
            if (voices.isEmpty() || voices.get(0).voiceType != VoiceType.ADD) {
                voices.add(0, AIVoiceManager.buildAddVoice());
            }
            MainThreadPoster.post(new DispatchRunnable(5, activity, voices));
        }
    }

    /**
     * Free-use check before a voice is customised (TextToAudioPanelRunnable): with uses left the
     * tip opens, otherwise the VIP page.
     */
    public static final class QueryCallback implements UserManager.QueryFreeTimesCb {
        public final TextToAudioActivity outer;

        public QueryCallback(TextToAudioActivity outer) {
            this.outer = outer;
        }

        @Override
        public void onQueryFinish(int used, int max) {
            MainThreadPoster.post(new TextToAudioPanelRunnable(this, max, used));
        }

        @Override
        public void onNetworkError() {
            ToastUtils2.show2("网络错误");
        }

        /**
         * "我知道了" on the voice tip: the tip slides away and the media picker opens.
         */
        public static final class OkListener implements View.OnClickListener {
            public final QueryCallback callback;

            public OkListener(QueryCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onClick(View v) {
                TextToAudioActivity activity = callback.outer;
                if (activity.voiceTipDialog != null) {
                    activity.voiceTipDialog.hide();
                }
                activity.showMediaPage();
            }
        }
    }

    /**
     * Download of a link's media into the link folder. A video's audio is taken out; the audio
     * joins the link-extraction list and the picker's link tab is refreshed (DispatchRunnable2
     * case 15). Progress: DownloadProgressRunnable; failure: SwitchRunnable case 11.
     */
    public static final class DownloadCallback implements DownloadManager.DownloadListener {
        public final TextToAudioActivity outer;
        public final boolean video;

        public DownloadCallback(TextToAudioActivity outer, boolean video) {
            this.outer = outer;
            this.video = video;
        }

        @Override
        public void onSuccess(String filePath) {
            MainThreadPoster.runInBackground(new Runnable() {
                @Override
                public void run() {
                    String audioPath = filePath;
                    if (video) {
                        audioPath = SavePathManager.EXTRACT_FROM_VIDEO_DIR + FileUtils.getFileName(filePath).split("\\.")[0] + ".m4a";
                        new java.io.File(SavePathManager.EXTRACT_FROM_VIDEO_DIR).mkdirs();
                        if (!MediaUtil.extractAudio(filePath, audioPath)) {
                            MainThreadPoster.post(new SwitchRunnable(11, DownloadCallback.this));
                            return;
                        }
                    }
                    AudioFile audioFile = new AudioFile(audioPath, FileUtils.getFileName(audioPath),
                            MediaUtil.getDurationMs(audioPath), FileUtils.getPathSize(audioPath));
                    LinkExtractManager.getInstance().addNewFile(audioFile);
                    LinkExtractManager.getInstance().saveFiles();
                    MainThreadPoster.post(new DispatchRunnable2(15, new ExtractCallback(outer)));
                }
            });
        }

        @Override
        public void onProgress(int progressPercent) {
            MainThreadPoster.post(new DownloadProgressRunnable(this, progressPercent, 0));
        }

        @Override
        public void onFailure(int errorCode) {
            MainThreadPoster.post(new SwitchRunnable(11, this));
        }
    }

    /**
     * A link's media is in the link list: DispatchRunnable2 case 15 refreshes the picker's link
     * tab and closes the busy dialog.
     */
    public static final class ExtractCallback {
        public final TextToAudioActivity outer;

        public ExtractCallback(TextToAudioActivity outer) {
            this.outer = outer;
        }
    }

    /**
     * A synthesis ended without a result: selection.DispatchTask case 13 closes the busy dialog.
     */
    public static final class SynthFailedTask {
        public final TextToAudioActivity activity;

        public SynthFailedTask(TextToAudioActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The picture picked for a custom voice's thumbnail is scaled and saved in the background
     * (ArgRunnable case 5), then shown by ThumbUpdater.
     */
    public static final class ThumbPickCallback implements ActivityResultCallback<Uri> {
        public final TextToAudioActivity activity;

        public ThumbPickCallback(TextToAudioActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityResult(Uri uri) {
            if (uri != null) {
                MainThreadPoster.runInBackground(new ArgRunnable(5, activity, uri));
            }
        }
    }
}
