/*
 * Carries consumeCount, an int amount, stored as given without checks.
 */
package com.cyneria.aivoice.bean.event;

// 通知更新空间占用
public class UpdateCloudEvent {
    public int consumeCount;
    public UpdateCloudEvent(int consumeCount) {
        this.consumeCount = consumeCount;
    }
}
