/*
 * Runnable that carries a numeric selector and two untyped payloads, and on run() casts them to
 * update one of several screens. The cases are: 0 marks an edit item failed, 1 refreshes an AI
 * task row, 2 starts extraction from a URL, 3 shows a recording name, 4 saves a generated audio
 * file and returns to the main screen, 5 loads dates into a page, and any other value moves the
 * music template play position. The payloads must have the types each case casts to, or run()
 * throws ClassCastException. Most cases first check that their screen is still alive.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.api.data.music.MusicTemplate;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.MyFileManager;

import java.io.File;
import java.util.List;

import app.cloudpage.MusicSelectCallback;
import app.cloudpage.SelectMonthClickListener;
import com.blankj.utilcode.util.KeyboardUtils;
import ui.dialog.NetworkProgressDialog;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.download2.ToastUtils2;
import org.greenrobot.eventbus.EventBus;

/**
 * Runs one of several UI actions, selected by type.
 */
public final class DispatchTask implements Runnable  {

    public final int type;
    public final Object first;
    public final Object second;


    @Override
    public final void run() {
        switch (type) {
        case 0: {
            EditActivity owner = (EditActivity) first;
            SpeechEditItem task = (SpeechEditItem) second;
            // Status 3 is set before updateData so the adapter redraws the row in that state; the
            // toast reads that task creation failed because of an audio segmentation error.
            task.status = 3;
            owner.itemAdapter.updateData(task);
            ToastUtils2.show2("创建任务失败，音频分段错误");
            break;
        }
        case 1: {
            MediaQueryTask owner = (MediaQueryTask) first;
            AudioAITask task = (AudioAITask) second;
            if (!owner.activity.isFinishing() && !owner.activity.isDestroyed()) {
                owner.activity.taskAdapter.updateData(task);
            }
            break;
        }
        case 2: {
            MediaActivity.FreeTimesCallback owner = (MediaActivity.FreeTimesCallback) first;
            String url = (String) second;
            MediaActivity activity = owner.outer;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                KeyboardUtils.hideSoftInput(activity);
                // The dialog is created once and reused on later extractions; setContent is still
                // called so a reused dialog shows the extracting text again.
                if (activity.progressDialog == null) {
                    activity.progressDialog = NetworkProgressDialog.show(activity.binding.rootView, "提取中...");
                }
                activity.progressDialog.setContent("提取中...");
                activity.progressDialog.startProgress();
                // Suffix routing is case-sensitive: a URL ending in .mp4 goes to video extraction,
                // .mp3/.m4a/.aac/.wav to audio extraction, and anything else, including one ending
                // in .MP4, is posted as a server link extraction task handled by
                // LinkExtractCallback2.
                if (url.endsWith(".mp4")) {
                    activity.extractVideo(url);
                } else if (url.endsWith(".mp3") || url.endsWith(".m4a") || url.endsWith(".aac") || url.endsWith(".wav")) {
                    activity.extractAudio(url);
                } else {
                    AITaskManager.getInstance().postLinkExtractTask(url, new LinkExtractCallback2(activity));
                }
            }
            break;
        }
        case 3: {
            RecordCallback owner = (RecordCallback) first;
            String name = (String) second;
            RecordActivity activity = owner.activity;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.binding.tvName.setText(name);
            }
            break;
        }
        case 4: {
            TextToAudioActivity activity = (TextToAudioActivity) first;
            File file = (File) second;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // The record takes its size and duration from the file on disk; it is added and
                // saved before the event is posted, so subscribers reading MyFileManager see the
                // new entry.
                MyFile myFile = new MyFile();
                myFile.audioPath = file.getAbsolutePath();
                myFile.createTime = System.currentTimeMillis();
                myFile.size = FileUtils.getFileSizeMb(myFile.audioPath);
                myFile.durationMs = MediaUtil.getDurationMs(myFile.audioPath);
                MyFileManager.getInstance().addNewFile(myFile);
                MyFileManager.getInstance().saveFiles();
                // postSticky keeps the event so a subscriber that registers after this point still
                // receives it.
                EventBus.getDefault().postSticky(new NewFileEvent());
                Activity act = activity;
                Intent intent = new Intent(act, MainActivity.class);
                // startPagePos 1 is passed to MainActivity; finishing afterwards removes this
                // screen from the back stack.
                intent.putExtra("startPagePos", 1);
                act.startActivity(intent);
                act.finish();
            }
            break;
        }
        case 5: {
            SelectMonthClickListener.DateClickListener owner = (SelectMonthClickListener.DateClickListener) first;
            List dates = (List) second;
            SelectMonthClickListener listener = owner.outer;
            // The target is a page object, so its own isPageDestroyed is checked instead of
            // activity state.
            if (!listener.page.isPageDestroyed()) {
                listener.page.adapter.setData(dates);
            }
            break;
        }
        default: {
            // Every type outside 0 to 5 lands here, and this case runs without any liveness check.
            MusicSelectCallback owner = (MusicSelectCallback) first;
            MusicTemplate template = (MusicTemplate) second;
                owner.page.templateAdapter.notifyPlayPosChange(template);
            break;
        }
        }
    }

    /**
     * Payloads are stored as given; their types are only checked by the casts in run().
     */
    public DispatchTask(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
       }
}
