package com.cyneria.aivoice;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.audio.AudioInfo;
import app.audio.AudioInfoUtils;
import app.audio.AudioPlayer;
import app.dispatch.DispatchListener;
import app.dispatch.FileExistUtils;
import app.dispatch2.UiUpdateRunnable;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import app.listeners.BackgroundTaskRunnable;
import app.listeners.EditCloseClickListener;
import app.listeners.EditExportTask;
import app.listeners.EditPlaybackListener;
import app.listeners.ExportClickListener;
import app.listeners.ShowResultClickListener;
import app.listeners.SpeechEditUpdateTask;
import app.media.source.ActionRunnable;
import app.selection.DispatchTask;
import app.thread.MainThreadPoster;
import app.ui.binding.ActivityEditBinding;
import app.ui.binding.AudioTaskQueue;
import ui.dialog.EditItemAnimatorListener;
import ui.dialog.EditItemAnimatorUpdateListener;
import ui.dialog.ExportDialog;
import ui.dialog.NetworkProgressDialog;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;
import com.cyneria.aivoice.api.data.task.TaskUtil;
import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.adapter.EditItemAdapter;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.EditTask;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.manager.EditHistoryManager;
import com.cyneria.aivoice.manager.SavePathManager;
import com.cyneria.aivoice.manager.TaskQueryManager;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.dialog.EditItemDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Speech editing (语音修改) of one EditTask, handed over through AudioTaskQueue.drafts: its
 * sentences are listed; one is rewritten in the sentence editor and re-spoken by the server
 * (task 54), played on the timeline of the source with the edited clips, and the whole is exported
 * as an audio or, for a task made from a video, as a video.
 */
public class EditActivity extends BaseActivity implements EditItemAdapter.OnEditItemClickListener {

    /**
     * Mode of the export running or last run: 0 audio, 1 video with clips fitted by speed, 2 video
     * with clips cut or padded with silence.
     */
    public static int exportMode;

    public ActivityEditBinding binding;
    public EditTask editData;
    public final EditItemAdapter itemAdapter = new EditItemAdapter();
    public NetworkProgressDialog progressDialog;
    public ExportDialog exportDialog;
    /**
     * Plays the timeline: the source audio first, then each edited clip.
     */
    public AudioPlayer audioPlayer;
    public SpeechEditItem playingItem;
    /**
     * Clips of the timeline by file path, so each file is probed once.
     */
    public final Map<String, AudioInfo> audioInfoCache = new HashMap<>();
    public TaskQueryManager taskQueryManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_edit, null, false);
        ActivityEditBinding editBinding = null;
        // Holds the id of the last lookup, so after a break the exception names the missing view.
        int id;
        lookup:
        {
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvTitle == null) {
                break lookup;
            }
            id = R.id.btn_export;
            TextView btnExport = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnExport == null) {
                break lookup;
            }
            id = R.id.rv_edit_item;
            RecyclerView rvEditItem = (RecyclerView) ViewBindings.findChildViewById(root, id);
            if (rvEditItem == null) {
                break lookup;
            }
            id = R.id.tv_export_hint;
            TextView tvExportHint = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvExportHint == null) {
                break lookup;
            }
            id = R.id.edit_item_dialog;
            EditItemDialog editItemDialog = (EditItemDialog) ViewBindings.findChildViewById(root, id);
            if (editItemDialog == null) {
                break lookup;
            }
            editBinding = new ActivityEditBinding((ConstraintLayout) root, btnBack, tvTitle, btnExport,
                    rvEditItem, tvExportHint, editItemDialog);
        }
        if (editBinding == null) {
            throw new NullPointerException("Missing required view with ID: " + getResources().getResourceName(id));
        }
        binding = editBinding;
        setContentView(root);

        // SpeechEditTaskListener puts the task to open last in the drafts.
        List<?> drafts = (List<?>) AudioTaskQueue.getInstance().drafts;
        editData = (EditTask) drafts.get(drafts.size() - 1);

        binding.btnBack.setOnClickListener(new EditCloseClickListener(this));
        binding.btnExport.setOnClickListener(new ExportClickListener(this));
        binding.titleText.setText(editData.audioFile.displayName);
        binding.hintView.setVisibility(View.GONE);
        binding.editItemDialog.setVisibility(View.INVISIBLE);
        binding.editItemDialog.setStartClickListener(new ItemEditListener(this));
        // The sentence editor follows the keyboard (DispatchListener's default case).
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, new DispatchListener(0, this));

        itemAdapter.setEditItemClickListener(this);
        binding.itemList.setLayoutManager(new LinearLayoutManager(this));
        binding.itemList.setAdapter(itemAdapter);
        itemAdapter.setData(editData.speechEditItemList);

        audioPlayer = new AudioPlayer();
        audioPlayer.setListener(new EditPlaybackListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (taskQueryManager != null) {
            taskQueryManager.release();
            taskQueryManager = null;
        }
        MainThreadPoster.runInBackground(new SaveHistoryTask());
    }

    @Override
    public void onBackPressed() {
        if (binding.editItemDialog.getVisibility() == View.VISIBLE) {
            binding.editItemDialog.hideDialog();
            return;
        }
        if (exportDialog != null && exportDialog.getVisibility() == View.VISIBLE) {
            exportDialog.hide();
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
     * Polls a task every 3 s on a background thread until the server reports it finished.
     */
    public static void startQuery(EditActivity activity, QueryAITask queryAITask) {
        if (activity.taskQueryManager == null) {
            activity.taskQueryManager = new TaskQueryManager(3000);
        }
        activity.taskQueryManager.addQueryTask(queryAITask);
    }

    /**
     * The speech-edit task (type 54) the server created, from its reply; null when the reply
     * holds none. Runs on the reply's thread.
     */
    public static AudioAITask createTask(EditActivity activity, Response response, AudioFile audioFile) {
        return TaskUtil.createTask(response, AudioAITask.EDIT_SPEECH, audioFile);
    }

    /**
     * Starts an export: 0 the audio, 1 a video with the clips fitted by speed, 2 a video with the
     * clips cut or padded. EditExportTask runs in the background.
     */
    public final void startExport(int mode, boolean toVideo) {
        stopPlay();
        exportMode = mode;
        showProgress("导出中...");
        MainThreadPoster.runInBackground(new EditExportTask(this, toVideo, mode));
    }

    /**
     * The audio of the whole edit: the source with each edited sentence replaced by its clip, as
     * EditExportTask prepared it for the mode (the tempo-fitted clip in mode 1; in mode 2 the
     * tempo-fitted clip of a longer sentence or the silence-padded clip of a shorter one). Runs in
     * the background; null when ffmpeg fails.
     */
    public final MyFile exportAudio(int mode) {
        String source = editData.audioFile.path;
        long duration = MediaUtil.getDurationMs(source);
        File workDir = new File(editData.getFileSaveDir(), "export_" + System.currentTimeMillis());
        workDir.mkdirs();
        List<SpeechEditItem> items = new ArrayList<>(editData.speechEditItemList);
        items.sort((a, b) -> Long.compare(a.startTime, b.startTime));
        List<String> parts = new ArrayList<>();
        long position = 0;
        try {
            for (SpeechEditItem item : items) {
                if (item.startTime > position) {
                    parts.add(cutPart(source, position, item.startTime, workDir, parts.size()));
                }
                String clip = editedClip(item, mode);
                if (clip != null) {
                    parts.add(normalizePart(clip, workDir, parts.size()));
                } else {
                    parts.add(cutPart(source, item.startTime, item.endTime, workDir, parts.size()));
                }
                position = Math.max(position, item.endTime);
            }
            if (duration > position) {
                parts.add(cutPart(source, position, duration, workDir, parts.size()));
            }
            File list = new File(workDir, "list.txt");
            FileWriter writer = new FileWriter(list);
            for (String part : parts) {
                writer.write("file '" + part + "'\n");
            }
            writer.close();
            File out = FileUtils.getUniqueFile(new File(SavePathManager.EDIT_DIR), "语音修改", ".mp3");
            out.getParentFile().mkdirs();
            if (!MediaUtil.concatSegments(list.getAbsolutePath(), out.getAbsolutePath())) {
                FileUtils.deleteByPath(out.getAbsolutePath());
                return null;
            }
            MyFile myFile = new MyFile();
            myFile.displayName = out.getName();
            myFile.audioPath = out.getAbsolutePath();
            myFile.createTime = System.currentTimeMillis();
            myFile.durationMs = MediaUtil.getDurationMs(myFile.audioPath);
            myFile.size = FileUtils.getFileSizeMb(myFile.audioPath);
            myFile.audioContent = "";
            return myFile;
        } catch (IOException e) {
            return null;
        } finally {
            FileUtils.deleteByPath(workDir.getAbsolutePath());
        }
    }

    /**
     * The clip that replaces an edited sentence in this mode, or null for a sentence left as it
     * was.
     */
    private static String editedClip(SpeechEditItem item, int mode) {
        if (TextUtils.isEmpty(item.editPath) || !FileExistUtils.exists(item.editPath)) {
            return null;
        }
        String clip = item.editPath;
        if (mode == 1 || (mode == 2 && MediaUtil.getDurationMs(item.editPath) > item.endTime - item.startTime)) {
            clip = item.spdChangePath;
        } else if (mode == 2) {
            clip = item.addSilentPath;
        }
        // A clip left as it was (its length already fits) has no prepared file.
        return !TextUtils.isEmpty(clip) && FileExistUtils.exists(clip) ? clip : item.editPath;
    }

    /**
     * startMs..endMs of the source as a part of the joined audio (44.1 kHz stereo wav, so every
     * part has the same format).
     */
    private static String cutPart(String source, long startMs, long endMs, File dir, int index) throws IOException {
        String out = new File(dir, "part_" + index + ".wav").getAbsolutePath();
        boolean ok = ReturnCode.isSuccess(FFmpegKit.executeWithArguments(new String[]{"-y", "-i", source,
                "-ss", MediaUtil.formatTimestamp(startMs / 1000.0f), "-to", MediaUtil.formatTimestamp(endMs / 1000.0f),
                "-ar", "44100", "-ac", "2", out}).getReturnCode());
        if (!ok) {
            throw new IOException("cut failed: " + source);
        }
        return out;
    }

    /**
     * A clip as a part of the joined audio, in the same format as the cut parts.
     */
    private static String normalizePart(String clip, File dir, int index) throws IOException {
        String out = new File(dir, "part_" + index + ".wav").getAbsolutePath();
        boolean ok = ReturnCode.isSuccess(FFmpegKit.executeWithArguments(new String[]{"-y", "-i", clip,
                "-ar", "44100", "-ac", "2", out}).getReturnCode());
        if (!ok) {
            throw new IOException("convert failed: " + clip);
        }
        return out;
    }

    /**
     * An exported sentence was added to my files (task.DispatchRunnable case 8): the hint opens
     * it.
     */
    public final void onFileSaved(MyFile file) {
        if (progressDialog != null) {
            progressDialog.hide();
        }
        binding.hintView.setVisibility(View.VISIBLE);
        binding.hintView.setOnClickListener(new ShowResultClickListener(this, file));
    }

    /**
     * Lays out the timeline again: the source audio, then the clip of every edited sentence.
     */
    public final void loadTimeline() {
        audioPlayer.reset();
        audioPlayer.addAudio(clipOf(editData.audioFile.path));
        for (SpeechEditItem item : editData.speechEditItemList) {
            if (!TextUtils.isEmpty(item.editPath) && FileExistUtils.exists(item.editPath)) {
                audioPlayer.addAudio(clipOf(item.editPath));
            }
        }
    }

    private AudioInfo clipOf(String path) {
        AudioInfo info = audioInfoCache.get(path);
        if (info == null) {
            info = AudioInfoUtils.fromPath(path);
            audioInfoCache.put(path, info);
        }
        return info;
    }

    public final void stopPlay() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        if (playingItem != null) {
            playingItem = null;
            itemAdapter.updatePlayItem(null);
        }
    }

    /**
     * Plays a sentence, its edited clip when it has one; a second click on the playing sentence
     * stops it.
     */
    @Override
    public void onPlayClick(SpeechEditItem item, int index) {
        if (playingItem == item) {
            stopPlay();
            return;
        }
        stopPlay();
        loadTimeline();
        playingItem = item;
        AudioInfo clip = TextUtils.isEmpty(item.editPath) ? null : audioPlayer.findClip(item.editPath);
        if (clip != null) {
            audioPlayer.play(clip.startTime, clip.startTime + clip.getClipDuration(), clip.startTime, false);
        } else {
            audioPlayer.play(item.startTime, item.endTime, item.startTime, false);
        }
    }

    /**
     * Opens the sentence editor on this sentence, sliding it up (BackgroundTaskRunnable case 13).
     */
    @Override
    public void onEditClick(SpeechEditItem item, int index) {
        stopPlay();
        EditItemDialog dialog = binding.editItemDialog;
        dialog.setEditItem(item);
        if (dialog.animator != null) {
            dialog.animator.cancel();
            dialog.animator = null;
        }
        dialog.animator = ValueAnimator.ofFloat(0f, 1f);
        dialog.animator.addUpdateListener(new EditItemAnimatorUpdateListener(dialog));
        dialog.animator.addListener(new EditItemAnimatorListener(dialog));
        dialog.animator.setDuration(300);
        dialog.binding.editPanel.setVisibility(View.INVISIBLE);
        dialog.setVisibility(View.VISIBLE);
        dialog.post(new BackgroundTaskRunnable(13, dialog));
    }

    /**
     * Saves one sentence (its edited clip, or the source's span) into my files.
     */
    @Override
    public void onExportClick(SpeechEditItem item, int index) {
        stopPlay();
        showProgress("导出中...");
        MainThreadPoster.runInBackground(new ExportItemTask(this, item));
    }

    /**
     * Drops the edit of a sentence: its clips are deleted and its text goes back to the
     * recognised one.
     */
    @Override
    public void onUndoClick(SpeechEditItem item, int index) {
        stopPlay();
        MainThreadPoster.runInBackground(new UndoTask(this, item));
    }

    /**
     * "开始修改" of the sentence editor: with a new text, a free use is checked
     * (SpeechEditUpdateTask) before the sentence goes to the server.
     */
    public static final class ItemEditListener implements View.OnClickListener {
        public final EditActivity activity;

        public ItemEditListener(EditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            EditItemDialog dialog = activity.binding.editItemDialog;
            SpeechEditItem item = dialog.editItem;
            String text = dialog.getTargetContent().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils2.show2("请输入修改后的文字");
                return;
            }
            if (!UserManager.getInstance().isLogged()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            UserManager.getInstance().queryFreeTimes(new FreeTimesCallback(this, item, text));
        }

        /**
         * Free-use counts for one sentence edit, handed to SpeechEditUpdateTask on the main thread;
         * MainThreadRunnable case 2 then posts the edit.
         */
        public static final class FreeTimesCallback implements UserManager.QueryFreeTimesCb {
            public final ItemEditListener listener;
            public final SpeechEditItem item;
            public final String text;

            public FreeTimesCallback(ItemEditListener listener, SpeechEditItem item, String text) {
                this.listener = listener;
                this.item = item;
                this.text = text;
            }

            @Override
            public void onQueryFinish(int used, int max) {
                MainThreadPoster.post(new SpeechEditUpdateTask(this, max, used, item));
            }

            @Override
            public void onNetworkError() {
                ToastUtils2.show2("网络错误");
            }
        }
    }

    /**
     * Saves one sentence as an mp3 in the speech-edit folder; UiUpdateRunnable case 1 adds it to
     * my files and shows the hint, selection.DispatchTask case 6 reports a failure.
     */
    public static final class ExportItemTask implements Runnable {
        public final EditActivity activity;
        public final SpeechEditItem item;

        public ExportItemTask(EditActivity activity, SpeechEditItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void run() {
            File out = FileUtils.getUniqueFile(new File(SavePathManager.EDIT_DIR), "语音修改_片段", ".mp3");
            out.getParentFile().mkdirs();
            boolean ok;
            if (!TextUtils.isEmpty(item.editPath) && FileExistUtils.exists(item.editPath)) {
                ok = MediaUtil.transcodeMedia(item.editPath, out.getAbsolutePath());
            } else {
                ok = !TextUtils.isEmpty(MediaUtil.trimVideo(activity.editData.audioFile.path, out.getAbsolutePath(),
                        item.startTime, item.endTime));
            }
            if (!ok) {
                FileUtils.deleteByPath(out.getAbsolutePath());
                MainThreadPoster.post(new DispatchTask(6, activity));
                return;
            }
            MyFile myFile = new MyFile();
            myFile.displayName = out.getName();
            myFile.audioPath = out.getAbsolutePath();
            myFile.createTime = System.currentTimeMillis();
            myFile.durationMs = MediaUtil.getDurationMs(myFile.audioPath);
            myFile.size = FileUtils.getFileSizeMb(myFile.audioPath);
            myFile.audioContent = item.content;
            new UiUpdateRunnable(1, activity, myFile).run();
        }
    }

    /**
     * Deletes the clips of an undone sentence and saves the history; ActionRunnable case 3 then
     * shows the sentence as unedited.
     */
    public static final class UndoTask implements Runnable {
        public final EditActivity activity;
        public final SpeechEditItem item;

        public UndoTask(EditActivity activity, SpeechEditItem item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void run() {
            item.deleteEditedData();
            item.content = item.origin;
            EditHistoryManager.getInstance().saveEditHistory();
            MainThreadPoster.post(new ActionRunnable(3, activity, item));
        }
    }

    /**
     * Keeps the edits of the task (texts, clips, statuses) in the history file.
     */
    public static final class SaveHistoryTask implements Runnable {
        @Override
        public void run() {
            EditHistoryManager.getInstance().saveEditHistory();
        }
    }
}
