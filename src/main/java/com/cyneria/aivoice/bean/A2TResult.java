/*
 * Holds one audio-to-text task: its id, the source audio file, a name, the creation time and the
 * transcribed items.
 */
package com.cyneria.aivoice.bean;

import java.util.List;

public class A2TResult {
    public String taskId;
    public AudioFile originFile;
    public String name;
    public long createTime;
    public List<AudioToTextItem> audioToTextItemList;

}
