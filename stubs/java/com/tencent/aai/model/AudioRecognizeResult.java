/*
 * Stand-in for Tencent AAI's AudioRecognizeResult (com.tencent.aai.model): the text of one slice
 * or segment and its start and end in ms from the start of the recognition.
 */
package com.tencent.aai.model;

public final class AudioRecognizeResult {
    private final String text;
    private final long startTime;
    private final long endTime;

    public AudioRecognizeResult(String text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
