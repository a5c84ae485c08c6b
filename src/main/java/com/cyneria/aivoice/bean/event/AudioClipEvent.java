/*
 * Carries a single AudioInfo reference, stored as given by the constructor.
 */
package com.cyneria.aivoice.bean.event;

import app.audio.AudioInfo;

public class AudioClipEvent {
    public AudioInfo audioData;

    public AudioClipEvent(AudioInfo audioData) {
        this.audioData = audioData;
    }
}
