/*
 * One transcribed segment: its speaker, start and end times, text and timestamp pairs.
 */
package com.cyneria.aivoice.bean;

public class AudioToTextItem {

    public String speaker;
    public long start;
    public long end;
    public String text;

    public long[][] timestamp;
}
