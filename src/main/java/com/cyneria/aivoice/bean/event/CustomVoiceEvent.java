/*
 * Bundles a custom voice id, an integer status and its TTSResult; the constructor stores all three
 * as given, without checks or copying.
 */
package com.cyneria.aivoice.bean.event;

import com.cyneria.aivoice.bean.task.TTSResult;

//自定义声音的结构体
public class CustomVoiceEvent {
    public int customId;
    public int status;
    public TTSResult result;

    public CustomVoiceEvent(int customId, int status, TTSResult result) {
        this.customId = customId;
        this.status = status;
        this.result = result;
    }
}
