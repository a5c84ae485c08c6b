/*
 * Carries a single int position, stored unchanged by the constructor.
 */
package com.cyneria.aivoice.bean.event;

public class RemoveCloudEvent {
    public int pos;
    public RemoveCloudEvent(int pos) {
        this.pos = pos;
    }
}
