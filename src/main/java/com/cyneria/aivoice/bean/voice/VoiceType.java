/*
 * Kinds of voice entry; AIVoice sets DEFAULT and CUSTOM, never ADD.
 */
package com.cyneria.aivoice.bean.voice;

public enum VoiceType {
    ADD,
    DEFAULT,
    CUSTOM
}
