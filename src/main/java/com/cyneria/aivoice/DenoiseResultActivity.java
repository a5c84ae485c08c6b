/*
 * Shows two audio files from the intent side by side, each in its own AudioPlayerSeekBar, and
 * relabels the screen according to the result_type mode. The views are found by hand, and each
 * button gets a listener that holds this activity. exportFile is a static helper that copies one
 * file into the denoise folder, records it in MyFileManager, saves the list and posts a sticky
 * NewFileEvent. Both players are paused in onPause and released in onDestroy.
 */
package com.cyneria.aivoice;

import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.listeners.DenoiseExportClickListener;
import app.listeners.DenoiseFinishListener;
import app.listeners.DenoiseResultClickListener;
import app.listeners.DenoiseSeekBarProgressListener;
import app.listeners.DenoiseSeekBarSyncListener;
import app.listeners.VocalExportClickListener;
import app.ui.binding.ActivityDenoiseResultBinding;

/**
 * Compares the two audio files of a finished server task and saves them to the file list. For a
 * denoise task (result_type 1) they are the original and the denoised audio; for a separation
 * (result_type 2) the vocal and the accompaniment.
 */
public class DenoiseResultActivity extends BaseActivity {

    public static final int TYPE_DENOISE = 1;
    public static final int TYPE_SEPARATE = 2;

    public ActivityDenoiseResultBinding binding;
    /**
     * 1 denoise, 2 separation (extra result_type).
     */
    public int mode;
    /**
     * first_audio: the vocal of a separation, the original audio of a denoise.
     */
    public String vocalPath;
    /**
     * second_audio: the accompaniment of a separation, the denoised audio of a denoise.
     */
    public String resultPath;

    /**
     * Copies path into the app's denoise folder as "label_name" and adds it to the file list.
     * Returns null when the file is missing or cannot be copied.
     */
    public static MyFile exportFile(DenoiseResultActivity activity, String path, String label) {
        // Nothing is created or recorded when isValidName rejects the path; the caller gets null.
        if (!FileUtils.isValidName(path)) {
            return null;
        }
        // The denoise folder is created on first use.
        File dir = new File(SavePathManager.DENOISE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = FileUtils.getFileName(path);
        String extension = FileUtils.getFileExtension(path);
        // The extension and its dot are cut from the name. For "talk.mp3" with extension "mp3",
        // the cut is 8 - 3 - 1 = 4 characters, giving "talk"; label "L" then gives base "L_talk"
        // and suffix ".mp3". A name with no extension is used whole, with an empty suffix.
        String baseName = extension.isEmpty() ? name : name.substring(0, name.length() - extension.length() - 1);
        // The target is chosen inside the denoise folder from the labelled base name and the
        // suffix.
        File target = FileUtils.getUniqueFile(dir, label + "_" + baseName, extension.isEmpty() ? "" : "." + extension);
        // When the copy fails, the method returns before a MyFile is made, so the file list only
        // gains files that were copied.
        if (!MediaUtil.copyFile(path, target.getAbsolutePath())) {
            return null;
        }
        MyFile myFile = new MyFile();
        // Path, name, size and duration all describe the copy, not the source file.
        myFile.audioPath = target.getAbsolutePath();
        myFile.displayName = target.getName();
        myFile.createTime = System.currentTimeMillis();
        myFile.size = FileUtils.getFileSizeMb(myFile.audioPath);
        myFile.durationMs = MediaUtil.getDurationMs(myFile.audioPath);
        // The list is saved after the add, so the stored list includes the new file.
        MyFileManager.getInstance().addNewFile(myFile);
        MyFileManager.getInstance().saveFiles();
        // Sticky, so a file-list screen that registers later still receives the notice.
        EventBus.getDefault().postSticky(new NewFileEvent());
        return myFile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_denoise_result, null, false);
        ActivityDenoiseResultBinding resultBinding = null;
        int id;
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
            id = R.id.tv_first_label;
            TextView firstLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (firstLabel == null) {
                break lookup;
            }
            id = R.id.first_player;
            AudioPlayerSeekBar firstPlayer = (AudioPlayerSeekBar) ViewBindings.findChildViewById(root, id);
            if (firstPlayer == null) {
                break lookup;
            }
            id = R.id.tv_second_label;
            TextView secondLabel = (TextView) ViewBindings.findChildViewById(root, id);
            if (secondLabel == null) {
                break lookup;
            }
            id = R.id.second_player;
            AudioPlayerSeekBar secondPlayer = (AudioPlayerSeekBar) ViewBindings.findChildViewById(root, id);
            if (secondPlayer == null) {
                break lookup;
            }
            id = R.id.btn_export_vocal;
            TextView btnExportVocal = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnExportVocal == null) {
                break lookup;
            }
            id = R.id.btn_export;
            TextView btnExport = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnExport == null) {
                break lookup;
            }
            id = R.id.btn_save_all;
            TextView btnSaveAll = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnSaveAll == null) {
                break lookup;
            }
            resultBinding = new ActivityDenoiseResultBinding((ConstraintLayout) root, btnBack, titleText, firstLabel,
                    firstPlayer, secondLabel, secondPlayer, btnExportVocal, btnExport, btnSaveAll);
        }
        if (resultBinding == null) {
            // id is the last id looked up, so the message names the view that was not found.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = resultBinding;
        setContentView(root);

        // A missing extra falls back to the denoise layout.
        mode = getIntent().getIntExtra("result_type", TYPE_DENOISE);
        vocalPath = getIntent().getStringExtra("first_audio");
        resultPath = getIntent().getStringExtra("second_audio");

        // Only 1 selects the denoise labels; any other value, not just 2, gets the separation
        // labels and both export buttons.
        if (mode == TYPE_DENOISE) {
            binding.titleText.setText("语音降噪");
            binding.firstLabel.setText("原音频");
            binding.secondLabel.setText("降噪后");
            binding.btnExport.setText("导出降噪音频");
            // Only the denoised audio is exported; the original is already a file of the user.
            binding.btnExportVocal.setVisibility(View.GONE);
            // In denoise mode, btnExport is the only export button left visible.
            binding.btnSaveAll.setVisibility(View.GONE);
        } else {
            binding.titleText.setText("人声分离");
            binding.firstLabel.setText("人声");
            binding.secondLabel.setText("伴奏");
            binding.btnExportVocal.setText("导出人声");
            binding.btnExport.setText("导出伴奏");
        }

        // The first player always gets first_audio and the second gets second_audio, in either
        // mode.
        binding.firstPlayer.setAudio(vocalPath);
        binding.secondPlayer.setAudio(resultPath);
        // Playing or seeking one player pauses the other.
        binding.firstPlayer.setPlayCallback(new DenoiseSeekBarSyncListener(this));
        binding.secondPlayer.setPlayCallback(new DenoiseSeekBarProgressListener(this));

        binding.btnBack.setOnClickListener(new DenoiseFinishListener(this));
        binding.btnExport.setOnClickListener(new DenoiseExportClickListener(this));
        binding.btnExportVocal.setOnClickListener(new VocalExportClickListener(this));
        binding.btnSaveAll.setOnClickListener(new DenoiseResultClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both are paused, since either one may be playing when the screen leaves the foreground.
        binding.firstPlayer.pause();
        binding.secondPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each player is released once, when the screen is destroyed; they are not used after this
        // point.
        binding.firstPlayer.release();
        binding.secondPlayer.release();
    }
}
