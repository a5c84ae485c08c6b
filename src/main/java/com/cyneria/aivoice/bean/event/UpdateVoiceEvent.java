/*
 * Carries one int position of the voice entry to update.
 */
package com.cyneria.aivoice.bean.event;

public class UpdateVoiceEvent {

    public int pos;
    public UpdateVoiceEvent(int pos) {
        this.pos = pos;
    }
}
