/*
 * Lists the audio functions the app tells apart, such as denoising, transcription, TTS,
 * concatenation and mixing.
 */
package com.cyneria.aivoice.bean;

/**
 * 功能列表
 */
public enum FuncType {
    SPEECH_EDIT,
    DENOISE,
    SEPARATE,
    AUDIO_FORMAT,
    AUDIO_TO_TEXT,
    AUDIO_CUT,
    RECORDING,
    SHARE,
    SYN_CLOUD,
    TTS,
    CONCAT,
    TRANSLATE,
    MIX
}
