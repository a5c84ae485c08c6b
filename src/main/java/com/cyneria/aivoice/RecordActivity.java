package com.cyneria.aivoice;

import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dispatch.FileExistUtils;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.TimeFormat;
import app.download2.ToastUtils2;
import app.listeners.RecordBackClickListener;
import app.listeners.RecordCallback;
import app.listeners.RecordClickListener;
import app.listeners.RecordModeClickListener;
import app.listeners.RecordModeClickListener2;
import app.listeners.RecordPanelClickListener;
import app.listeners.RecordToggleClickListener;
import app.listeners.RecordVipClickListener;
import app.listeners.ScreenCaptureResultCallback;
import app.ui.binding.RecordBinding;

import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.RecordModeBean;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.view.RecordingView;
import com.cyneria.aivoice.view.dialog.RecordingModeDialog;

import org.greenrobot.eventbus.EventBus;

import recorder.PcmAudioRecorder;
import recorder.RecordScene;
import ui.dialog.ConfirmDialog;
import ui.dialog.RecognizeDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Records audio in the mode picked in the mode list (RecordModeBean), with pause and resume. The
 * dictation mode (WRITE) shows live recognition text and is free for one minute to non-VIP users;
 * the screen mode records the phone's own sound through a MediaProjection. Finishing saves the
 * recording (or appends it to continueFile) and opens AudioResultActivity.
 */
public class RecordActivity extends BaseActivity {

    /**
     * Boolean extra: open in the dictation mode (语音听写).
     */
    public static final String EXTRA_USE_REALTIME = "use_realtime";
    /**
     * MyFile extra: the recording to continue; the new audio is appended to it on save.
     */
    public static final String EXTRA_CONTINUE_FILE = "continue_file";

    public RecordBinding binding;
    /**
     * Null until the first tap on the record button in a mode, and again after a save or a mode
     * switch.
     */
    public PcmAudioRecorder recorder;
    /**
     * The mode picked in the mode list; the next recorder is created with it.
     */
    public RecordModeBean modeBean;
    public MediaProjection mediaProjection;
    public ActivityResultLauncher<Intent> screenCaptureLauncher;
    public RecognizeDialog recognizeDialog;
    public MyFile continueFile;
    /**
     * Set (also from the saving thread) once a file was added to MyFileManager; onDestroy then
     * announces it with NewFileEvent.
     */
    public volatile boolean hasNewFile;
    public ConfirmDialog exitConfirmView;
    public ConfirmDialog confirmDialog;
    /**
     * PCM path of the recording being saved, null otherwise; mode changes wait until it is done.
     */
    public volatile String currentTask;

    /**
     * Opens the recorder to continue an existing recording.
     */
    public static void start(Context context, MyFile continueFile) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra(EXTRA_CONTINUE_FILE, continueFile);
        context.startActivity(intent);
    }

    /**
     * Recognition runs only in the dictation mode. Text and audio levels go to RecordCallback.
     */
    public static PcmAudioRecorder createRecorder(RecordActivity activity, RecordModeBean modeBean, MediaProjection mediaProjection) {
        PcmAudioRecorder pcmAudioRecorder = new PcmAudioRecorder(modeBean.audioSrc, modeBean.sampleRate, modeBean.channel,
                mediaProjection, modeBean.recordMode == RecordScene.WRITE);
        pcmAudioRecorder.callback = new RecordCallback(activity);
        return pcmAudioRecorder;
    }

    /**
     * Ends the recording before its file is saved for the result screen. The caller has read the
     * recorder's path and format already.
     */
    public static void onRecordFinish(RecordActivity activity) {
        PcmAudioRecorder pcmAudioRecorder = activity.recorder;
        activity.recorder = null;
        pcmAudioRecorder.release();
        activity.binding.btnRecord.setSelected(false);
    }

    /**
     * Ends the recording before a mode switch; its file is kept for saving or deleting. The screen
     * starts over for the next recording.
     */
    public static void stopRecording(RecordActivity activity) {
        PcmAudioRecorder pcmAudioRecorder = activity.recorder;
        activity.recorder = null;
        pcmAudioRecorder.release();
        activity.binding.btnRecord.setSelected(false);
        activity.binding.tvName.setText("");
        MyFile file = activity.continueFile;
        activity.binding.tvTime.setText(TimeFormat.formatHms(file != null ? file.durationMs : 0L));
    }

    /**
     * Ends the recording and deletes its file, when leaving without saving.
     */
    public static void cancelRecord(RecordActivity activity) {
        PcmAudioRecorder pcmAudioRecorder = activity.recorder;
        if (pcmAudioRecorder != null) {
            activity.recorder = null;
            String path = pcmAudioRecorder.tmpFilePath;
            pcmAudioRecorder.release();
            FileUtils.deleteByPath(path);
        }
    }

    /**
     * Runs off the main thread. Writes the PCM as a WAV file into RECORDING_DIR under the name in
     * the name field (or a dated default) and adds it to MyFileManager. channels is 1 or 2 and
     * bits 16 or 8. Returns null when the file could not be written.
     */
    public static MyFile savePcmAsFile(RecordActivity activity, String pcmPath, int sampleRate, int channels, int bits) {
        activity.currentTask = pcmPath;
        try {
            String dir = SavePathManager.RECORDING_DIR;
            if (!FileExistUtils.exists(dir) && !new File(dir).mkdirs()) {
                return null;
            }
            String name = activity.binding.etFileName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                name = "录音_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            }
            File file = FileUtils.getUniqueFile(new File(dir), name, ".wav");
            MediaUtil.pcmToWav(pcmPath, file.getAbsolutePath(), sampleRate, channels, bits);
            MyFile myFile = new MyFile();
            myFile.audioPath = file.getAbsolutePath();
            myFile.createTime = System.currentTimeMillis();
            myFile.durationMs = MediaUtil.getDurationMs(myFile.audioPath);
            myFile.size = FileUtils.getFileSizeMb(myFile.audioPath);
            MyFileManager.getInstance().addNewFile(myFile);
            MyFileManager.getInstance().saveFiles();
            activity.hasNewFile = true;
            return myFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            activity.currentTask = null;
        }
    }

    /**
     * Runs off the main thread. Saves the recording that a mode switch ended and tells the user
     * how it went; the screen stays open for the next recording.
     */
    public static void saveRecording(RecordActivity activity, String pcmPath, int sampleRate, int channels, int bits) {
        MyFile myFile = savePcmAsFile(activity, pcmPath, sampleRate, channels, bits);
        ToastUtils2.show2(myFile != null ? "录音已保存" : "保存录音文件失败");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_record, null, false);
        RecordBinding recordBinding = null;
        // Holds the id of the last lookup, so after a break the exception names the missing view.
        int id;
        lookup:
        {
            id = R.id.btn_back;
            TextView btnBack = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.et_file_name;
            EditText etFileName = (EditText) ViewBindings.findChildViewById(root, id);
            if (etFileName == null) {
                break lookup;
            }
            id = R.id.layout_mode;
            LinearLayout layoutMode = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (layoutMode == null) {
                break lookup;
            }
            id = R.id.tv_mode_name;
            TextView tvModeName = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvModeName == null) {
                break lookup;
            }
            id = R.id.tv_mode_info;
            TextView tvModeInfo = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvModeInfo == null) {
                break lookup;
            }
            id = R.id.tv_sample_rate;
            TextView tvSampleRate = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvSampleRate == null) {
                break lookup;
            }
            id = R.id.tv_channel;
            TextView tvChannel = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvChannel == null) {
                break lookup;
            }
            id = R.id.tv_bit_rate;
            TextView tvBitRate = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvBitRate == null) {
                break lookup;
            }
            id = R.id.tv_time;
            TextView tvTime = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvTime == null) {
                break lookup;
            }
            id = R.id.tv_normal_label;
            TextView normalLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (normalLabel == null) {
                break lookup;
            }
            id = R.id.layout_normal;
            FrameLayout normalPanel = (FrameLayout) ViewBindings.findChildViewById(root, id);
            if (normalPanel == null) {
                break lookup;
            }
            id = R.id.wave_view;
            RecordingView waveView = (RecordingView) ViewBindings.findChildViewById(root, id);
            if (waveView == null) {
                break lookup;
            }
            id = R.id.tv_write_label;
            TextView writeLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (writeLabel == null) {
                break lookup;
            }
            id = R.id.layout_write_action;
            LinearLayout writeAction = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (writeAction == null) {
                break lookup;
            }
            id = R.id.tv_language;
            TextView tvLanguage = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvLanguage == null) {
                break lookup;
            }
            id = R.id.layout_write;
            ScrollView writePanel = (ScrollView) ViewBindings.findChildViewById(root, id);
            if (writePanel == null) {
                break lookup;
            }
            id = R.id.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvName == null) {
                break lookup;
            }
            id = R.id.layout_vip_tip;
            LinearLayout layoutVipTip = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (layoutVipTip == null) {
                break lookup;
            }
            id = R.id.btn_record;
            TextView btnRecord = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnRecord == null) {
                break lookup;
            }
            id = R.id.btn_finish;
            TextView btnFinish = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnFinish == null) {
                break lookup;
            }
            id = R.id.mode_selector;
            RecordingModeDialog modeSelector = (RecordingModeDialog) ViewBindings.findChildViewById(root, id);
            if (modeSelector == null) {
                break lookup;
            }
            recordBinding = new RecordBinding((ConstraintLayout) root, btnBack, etFileName, layoutMode, tvModeName,
                    tvModeInfo, tvSampleRate, tvChannel, tvBitRate, tvTime, normalLabel, normalPanel, waveView,
                    writeLabel, writeAction, tvLanguage, writePanel, tvName, layoutVipTip, btnRecord, btnFinish,
                    modeSelector);
        }
        if (recordBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = recordBinding;
        setContentView(root);

        // Registered before the activity starts, as the result API requires.
        screenCaptureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ScreenCaptureResultCallback(this));

        continueFile = getIntent().getParcelableExtra(EXTRA_CONTINUE_FILE);
        binding.tvTime.setText(TimeFormat.formatHms(continueFile != null ? continueFile.durationMs : 0L));

        // The dictation entry opens in the WRITE mode, every other entry in the first (default)
        // mode. The mode listener fills the mode labels and panels as a pick in the list does.
        RecordScene scene = getIntent().getBooleanExtra(EXTRA_USE_REALTIME, false) ? RecordScene.WRITE : RecordScene.DEFAULT;
        List<RecordModeBean> modes = RecordModeBean.buildRecordModeList();
        int position = 0;
        for (int i = 0; i < modes.size(); i++) {
            if (modes.get(i).recordMode == scene) {
                position = i;
                break;
            }
        }
        RecordModeClickListener modeClickListener = new RecordModeClickListener(this);
        binding.modeSelector.setModeClickListener(modeClickListener);
        binding.modeSelector.setSelectMode(modes.get(position));
        modeClickListener.onModeClick(modes.get(position), position);

        binding.btnBack.setOnClickListener(new RecordBackClickListener(this));
        binding.btnRecord.setOnClickListener(new RecordToggleClickListener(this));
        binding.btnFinish.setOnClickListener(new RecordClickListener(this));
        binding.layoutMode.setOnClickListener(new RecordModeClickListener2(this));
        binding.writeAction.setOnClickListener(new RecordPanelClickListener(this));
        binding.layoutVipTip.setOnClickListener(new RecordVipClickListener(this));
    }

    /**
     * The system back goes through the same exit confirmation as the back button.
     */
    @Override
    public void onBackPressed() {
        binding.btnBack.performClick();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Leaving without saving keeps nothing running; the unsaved temp file stays in the temp
        // directory.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (hasNewFile) {
            EventBus.getDefault().postSticky(new NewFileEvent());
        }
    }
}
