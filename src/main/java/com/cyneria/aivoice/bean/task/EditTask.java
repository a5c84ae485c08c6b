/*
 * Turns a source audio file and its text segments into a list of SpeechEditItem rows. Each row
 * keeps its original text beside an editable copy, and the task gets its own cache directory.
 */
package com.cyneria.aivoice.bean.task;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.cyneria.aivoice.bean.AudioFile;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.bean.task.child.AudioTextSeg;
import com.cyneria.aivoice.manager.SavePathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EditTask {
    public AudioFile audioFile;
    public long createTime;

    public String saveDir;

    public List<SpeechEditItem> speechEditItemList;
    public String videoPath;

    public AudioFile resampleFile;

    /**
     * audioFile and result must not be null. A null or empty segment list gives an empty item
     * list, not null. Each item shares its segment's timestamp array rather than a copy.
     */
    public static EditTask buildEditTask(AudioFile audioFile, AudioTextResult result,
                                         String videoPath) {
        EditTask editTask = new EditTask();
        editTask.createTime = System.currentTimeMillis();
        editTask.audioFile = audioFile.copy();
        editTask.saveDir = editTask.getFileSaveDir();
        editTask.speechEditItemList = new ArrayList<>();
        editTask.videoPath = videoPath;
        if (result.list != null && !result.list.isEmpty()) {
            for (AudioTextSeg seg : result.list) {
                SpeechEditItem item = new SpeechEditItem();
                item.content = seg.text;
                item.origin = item.content;
                item.startTime = seg.start;
                item.endTime = seg.end;
                item.timestamp = seg.timestamp;
                editTask.speechEditItemList.add(item);
            }
        }
        return editTask;
    }

    /**
     * Sets saveDir once, from the first 16 characters of a random UUID, e.g. "3f2a9c1e-7b4d-4a"
     * plus "/". The directory is recreated on any call where it is missing.
     */
    public @Keep String getFileSaveDir() {
        if (TextUtils.isEmpty(saveDir)) {
            saveDir = SavePathManager.SPEECH_ITEM_CACHE_DIR + UUID.randomUUID().toString().substring(0, 16) + "/";
        }
        if (!new File(saveDir).exists()) {
            new File(saveDir).mkdirs();
        }
        return saveDir;
    }
}
