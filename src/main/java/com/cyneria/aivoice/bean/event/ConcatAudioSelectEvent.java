/*
 * Carries one selected AudioFile for audio concatenation, stored as given with no checks.
 */
package com.cyneria.aivoice.bean.event;

import com.cyneria.aivoice.bean.AudioFile;

//拼接音乐
public class ConcatAudioSelectEvent {
    public AudioFile audioFile;

    public ConcatAudioSelectEvent(AudioFile audioFile) {
        this.audioFile = audioFile;
    }
}
