/*
 * One timed transcript segment with its speaker, word breakdown, and tag and tagColor fields for
 * labeling.
 */
package com.cyneria.aivoice.bean.paraformer;

import java.util.List;

public class Sentence {
    public int speaker_id;
    public long begin_time;
    public long end_time;
    public String text;
    public List<Word> words;

    public String tag;
    public int tagColor;
}
