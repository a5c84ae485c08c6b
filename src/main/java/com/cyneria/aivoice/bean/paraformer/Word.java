/*
 * One word in a sentence, with begin and end times and punctuation.
 */
package com.cyneria.aivoice.bean.paraformer;

public class Word {
    public long begin_time;
    public long end_time;
    public String text;
    public String punctuation;
}
