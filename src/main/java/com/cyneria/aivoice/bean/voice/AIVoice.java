/*
 * Holds one selectable voice and builds it from either a cloned-voice task result or a TXVoiceData
 * entry. The clone path makes a CUSTOM voice with a bundled default thumbnail, a fixed display
 * name, and the clone's sample URL, condition and task id. The TXVoiceData path makes a DEFAULT
 * voice from its icon, title, sample, emotion list and numeric voice_type. customId and status are
 * never set here.
 */
package com.cyneria.aivoice.bean.voice;

import androidx.annotation.Keep;

import com.cyneria.aivoice.api.data.query.TXVoiceData;
import com.cyneria.aivoice.api.data.query.VoiceEmo;
import com.cyneria.aivoice.api.data.task.TTSCondition;
import com.cyneria.aivoice.api.data.task.TaskResultInfo;
import com.cyneria.aivoice.bean.task.TTSResult;

import java.util.List;

public class AIVoice {
    public String thumb;
    public String name;
    public VoiceType voiceType;
    public String sample;
    public List<VoiceEmo> emoList;
    public TTSCondition condition;
    public int customId;
    public int status;
    public String taskId;
    public int voiceId;

    @Keep
    public static AIVoice buildByCloneTTS(TaskResultInfo taskResultInfo) {
        TTSResult ttsResult = taskResultInfo.clone_tts;
        // Returns null unless the result has clone_tts with a condition, so callers must check
        // before using the voice.
        if (ttsResult != null && ttsResult.condition != null) {
            AIVoice aiVoice = new AIVoice();
            aiVoice.thumb = "file:///android_asset/icon_default_voice_thumb.png";
            aiVoice.name = "自定义音色";
            aiVoice.voiceType = VoiceType.CUSTOM;
            TTSResult cloneResult = taskResultInfo.clone_tts;
            aiVoice.sample = cloneResult.url;
            aiVoice.condition = cloneResult.condition;
            aiVoice.taskId = taskResultInfo.task_id;
            return aiVoice;
        }
        return null;
    }

    @Keep
    public static AIVoice buildByTXVoice(TXVoiceData voiceData) {
        AIVoice aiVoice = new AIVoice();
        aiVoice.thumb = voiceData.icon;
        aiVoice.name = voiceData.title;
        aiVoice.voiceType = VoiceType.DEFAULT;
        aiVoice.sample = voiceData.sample;
        aiVoice.emoList = voiceData.emo_list;
        // voiceId is the value AITaskManager.postTencentTTS sends as VoiceType.
        aiVoice.voiceId = voiceData.voice_type;
        return aiVoice;
    }
}
