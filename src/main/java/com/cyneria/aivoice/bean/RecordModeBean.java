/*
 * Describes a recording mode: its RecordScene, display texts, usage share, and the capture
 * settings sample rate, bit rate, channel mask and audio source. buildRecordModeList returns a new
 * list of six preset modes in a fixed display order.
 */
package com.cyneria.aivoice.bean;

import android.media.AudioFormat;
import android.media.MediaRecorder;

import androidx.annotation.Keep;

import recorder.RecordScene;

import java.util.ArrayList;
import java.util.List;

public class RecordModeBean {

    public RecordScene recordMode;//模式名称
    public String name;//模式名称
    public String modeInfo;//模式介绍
    //配置参数
    public String useRatio;//百分比
    public int sampleRate;
    /**
     * Matches 16-bit PCM in kbps: sampleRate × 16 × channel count / 1000.
     */
    public float bitRate;
    /**
     * An AudioFormat channel mask such as CHANNEL_IN_MONO, not a channel count.
     */
    public int channel;
    /**
     * A MediaRecorder.AudioSource constant.
     */
    public int audioSrc;


    /**
     * 构建录音模式列表
     *
     * @return 录音模式列表
     */
    @Keep
    public static List<RecordModeBean> buildRecordModeList() {
        List<RecordModeBean> recordModeList = new ArrayList<>();

        //默认模式
        RecordModeBean defaultMode = new RecordModeBean();
        defaultMode.recordMode = RecordScene.DEFAULT;
        defaultMode.name = "默认模式";
        defaultMode.modeInfo = "通用，兼容性最好，声音还原度高";
        defaultMode.useRatio = "98%";
        defaultMode.sampleRate = 44100;
        // 705.60 = 44100 × 16 bits × 1 channel / 1000.
        defaultMode.bitRate = 705.60f;
        defaultMode.channel = AudioFormat.CHANNEL_IN_MONO;
        defaultMode.audioSrc = MediaRecorder.AudioSource.MIC;
        recordModeList.add(defaultMode);
        //听写模式
        RecordModeBean writeMode = new RecordModeBean();
        writeMode.recordMode = RecordScene.WRITE;
        writeMode.name = "听写模式";
        writeMode.modeInfo = "实时转写语音内容，准确率高";
        writeMode.useRatio = "90%";
        writeMode.sampleRate = 16000;
        // 256 = 16000 × 16 × 1 / 1000, the lowest rate in the list.
        writeMode.bitRate = 256f;
        writeMode.channel = AudioFormat.CHANNEL_IN_MONO;
        writeMode.audioSrc = MediaRecorder.AudioSource.MIC;
        recordModeList.add(writeMode);
        //取证模式
        RecordModeBean evidenceMode = new RecordModeBean();
        evidenceMode.recordMode = RecordScene.EVIDENCE;
        evidenceMode.name = "采证模式";
        evidenceMode.modeInfo = "取证专用，声音采集范围广";
        evidenceMode.useRatio = "90%";
        evidenceMode.sampleRate = 44100;
        // Stereo doubles the default rate: 44100 × 16 × 2 / 1000 = 1411.20.
        evidenceMode.bitRate = 1411.20f;
        evidenceMode.channel = AudioFormat.CHANNEL_IN_STEREO;
        evidenceMode.audioSrc = MediaRecorder.AudioSource.MIC;
        recordModeList.add(evidenceMode);
        //会议模式
        RecordModeBean meetingMode = new RecordModeBean();
        meetingMode.recordMode = RecordScene.MEETING;
        meetingMode.name = "会议模式";
        meetingMode.modeInfo = "会议专用，捕获声音更准确";
        meetingMode.useRatio = "87%";
        meetingMode.sampleRate = 48000;
        // 768 = 48000 × 16 × 1 / 1000.
        meetingMode.bitRate = 768f;
        meetingMode.channel = AudioFormat.CHANNEL_IN_MONO;
        meetingMode.audioSrc = MediaRecorder.AudioSource.MIC;
        recordModeList.add(meetingMode);

        //内录模式
        RecordModeBean screenMode = new RecordModeBean();
        screenMode.recordMode = RecordScene.SCREEN;
        screenMode.name = "内录模式";
        screenMode.modeInfo = "录制手机内部声音，无损音质";
        screenMode.useRatio = "78%";
        screenMode.sampleRate = 44100;
        screenMode.bitRate = 1411.20f;
        screenMode.channel = AudioFormat.CHANNEL_IN_STEREO;
        // The only preset that captures from VOICE_COMMUNICATION instead of MIC.
        screenMode.audioSrc = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        recordModeList.add(screenMode);

        //音乐模式
        RecordModeBean iosMode = new RecordModeBean();
        // LOSS_LESS scene with the same 44100 Hz stereo settings as the evidence preset.
        iosMode.recordMode = RecordScene.LOSS_LESS;
        iosMode.name = "音乐模式";
        // Uses the same description text as the default mode.
        iosMode.modeInfo = "通用，兼容性最好，声音还原度高";
        iosMode.useRatio = "67%";
        iosMode.sampleRate = 44100;
        iosMode.bitRate = 1411.20f;
        iosMode.channel = AudioFormat.CHANNEL_IN_STEREO;
        iosMode.audioSrc = MediaRecorder.AudioSource.MIC;
        recordModeList.add(iosMode);


        return recordModeList;
    }
}
