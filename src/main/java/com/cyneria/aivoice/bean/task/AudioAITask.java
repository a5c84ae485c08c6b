/*
 * Describes one AI audio job: a type code, a taskId, a time limit, a creation time, a status, an
 * optional result and source file, and an optional linked TingWu task. There is one static factory
 * per job type. Each factory reads createTime from the clock and starts status at 1. Most
 * factories also store the given source file and build a display name from a fixed prefix and the
 * taskId through FileExistUtils.concat. copy() rebuilds an instance field by field and calls
 * copy() on the source file and on the linked TingWu task.
 */
package com.cyneria.aivoice.bean.task;

import app.dispatch.FileExistUtils;

import androidx.annotation.Keep;

import com.cyneria.aivoice.api.data.task.TaskResultInfo;
import com.cyneria.aivoice.bean.AudioFile;

// AI任务
public class AudioAITask {

    /**
     * Type codes stored in type cover 51 to 60 with no gaps, but they are not declared in numeric
     * order: TTS is 55 while AUDIO_TEXT is 51. Always compare against the constants, not the
     * declaration order.
     */
    public static @Keep final int TTS = 55; // tts
    public static @Keep final int AUDIO_TEXT = 51; // audio_2_text
    public static @Keep final int DENOISE = 52; // noise reduction
    public static @Keep final int SEPARATE = 53; // voice separation
    public static @Keep final int EDIT_SPEECH = 54; // speechEdit
    public static @Keep final int LINK_EXTRACT = 56; // link extract
    public static @Keep final int TENCENT_TTS = 57; // tencent tts
    public static @Keep final int TINGWU = 58;
    public static @Keep final int PARAFORMER_A2T = 59; // paraformer_a2t
    public static @Keep final int TENCENT_TRANSLATE = 60;

    public String name;
    public int type;
    public String taskId;
    public long maxTime;
    public long createTime;
    /**
     * Every factory in this class starts a task at 1.
     */
    public int status;
    public TaskResultInfo result;

    public AudioFile originFile;

    /**
     * On a Paraformer task, the TingWu task posted with it for the same audio; its result holds the
     * chapters, questions and answers and written form of the transcript. Null on other tasks.
     */
    public AudioAITask tingWuTask;

    /**
     * All factories follow this pattern: taskId and maxTime pass through unchanged, and createTime
     * comes from System.currentTimeMillis() at build time, so two builds with the same taskId
     * still differ in createTime.
     */
    public static @Keep AudioAITask buildLinkExtractTask(String taskId, long maxTime,
                                                         AudioFile originFile) {
        AudioAITask task = new AudioAITask();
        task.name = FileExistUtils.concat("链接提取_", taskId);
        task.type = LINK_EXTRACT;
        task.taskId = taskId;
        task.maxTime = maxTime;
        task.createTime = System.currentTimeMillis();
        task.status = 1;
        task.originFile = originFile;
        return task;
    }

    public static @Keep AudioAITask buildDenoiseTask(String taskId, long maxTime, AudioFile originFile) {
        AudioAITask task = new AudioAITask();
        task.name = FileExistUtils.concat("音频降噪_", taskId);
        task.type = DENOISE;
        task.taskId = taskId;
        task.maxTime = maxTime;
        task.createTime = System.currentTimeMillis();
        task.status = 1;
        task.originFile = originFile;
        return task;
    }

    public static @Keep AudioAITask buildTingWuTask(String taskId, long maxTime, AudioFile originFile) {
        AudioAITask task = new AudioAITask();
        task.name = FileExistUtils.concat("听悟_", taskId);
        task.type = TINGWU;
        task.taskId = taskId;
        task.maxTime = maxTime;
        task.createTime = System.currentTimeMillis();
        task.status = 1;
        task.originFile = originFile;
        return task;
    }

    /**
     * Unlike most factories, this one takes no source file, so originFile stays null and copy()
     * skips it.
     */
    public static @Keep AudioAITask buildTencentTTTask(String taskId, long maxTime) {
        AudioAITask task = new AudioAITask();
        task.name = FileExistUtils.concat("TX_TTS_", taskId);
        task.type = TENCENT_TTS;
        task.taskId = taskId;
        task.maxTime = maxTime;
        task.createTime = System.currentTimeMillis();
        task.status = 1;
        return task;
    }

    public static @Keep AudioAITask buildAudioToTextTask(String taskId, long maxTime, AudioFile originFile) {
        AudioAITask task = new AudioAITask();
        task.name = FileExistUtils.concat("语音转文字_", taskId);
        task.type = AUDIO_TEXT;
        task.taskId = taskId;
        task.maxTime = maxTime;
        task.createTime = System.currentTimeMillis();
        task.status = 1;
        task.originFile = originFile;
        return task;
    }

    /**
     * Uses the same name prefix as buildAudioToTextTask, so only type (59 versus 51) tells the two
     * tasks apart. tingWuTask is not set here.
     */
    public static @Keep AudioAITask buildParaformerTask(String taskId, long maxTime, AudioFile originFile) {
        AudioAITask task = new AudioAITask();
        task.name = FileExistUtils.concat("语音转文字_", taskId);
        task.type = PARAFORMER_A2T;
        task.taskId = taskId;
        task.maxTime = maxTime;
        task.createTime = System.currentTimeMillis();
        task.status = 1;
        task.originFile = originFile;
        return task;
    }

    public static @Keep AudioAITask buildSeparateTask(String taskId, long maxTime,
                                                      AudioFile originFile) {
        AudioAITask task = new AudioAITask();
        task.name = FileExistUtils.concat("人声分离_", taskId);
        task.type = SEPARATE;
        task.taskId = taskId;
        task.maxTime = maxTime;
        task.createTime = System.currentTimeMillis();
        task.status = 1;
        task.originFile = originFile;
        return task;
    }

    public static @Keep AudioAITask buildSpeechEditTask(String taskId, long maxTime,
                                                       AudioFile originFile) {
        AudioAITask task = new AudioAITask();
        task.name = FileExistUtils.concat("语音编辑_", taskId);
        task.type = EDIT_SPEECH;
        task.taskId = taskId;
        task.maxTime = maxTime;
        task.createTime = System.currentTimeMillis();
        task.status = 1;
        task.originFile = originFile;
        return task;
    }

    public static @Keep AudioAITask buildTTSTask(String taskId, long maxTime, AudioFile originFile) {
        AudioAITask task = new AudioAITask();
        task.name = FileExistUtils.concat("TTS_", taskId);
        task.type = TTS;
        task.taskId = taskId;
        task.maxTime = maxTime;
        task.createTime = System.currentTimeMillis();
        task.status = 1;
        task.originFile = originFile;
        return task;
    }

    /**
     * Sets neither name nor originFile, so both stay null on translate tasks and any code that
     * reads name must allow for null.
     */
    public static @Keep AudioAITask buildTranslateTask(String taskId, long maxTime) {
        AudioAITask task = new AudioAITask();
        task.type = TENCENT_TRANSLATE;
        task.taskId = taskId;
        task.maxTime = maxTime;
        task.createTime = System.currentTimeMillis();
        task.status = 1;
        return task;
    }

    /**
     * Copies scalar fields by value and recurses into tingWuTask through this same method, so a
     * chain of linked tasks is copied to its full depth.
     */
    public AudioAITask copy() {
        AudioAITask task = new AudioAITask();
        task.name = name;
        task.type = type;
        task.taskId = taskId;
        task.maxTime = maxTime;
        task.createTime = createTime;
        task.status = status;
        // These null checks let copy() run on tasks built without a source file, such as Tencent
        // TTS and translate tasks.
        if (originFile != null) {
            task.originFile = originFile.copy();
        }
        if (tingWuTask != null) {
            task.tingWuTask = tingWuTask.copy();
        }
        return task;
    }
}
