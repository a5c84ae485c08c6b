package com.cyneria.aivoice.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.download2.TimeFormat;

/**
 * Shows the start, end and length of a selected range. The values are milliseconds, although the
 * setters keep the Us names their callers use.
 */
public class DetailTimePanel extends AppCompatTextView {
    public long startMs;
    public long endMs;

    public DetailTimePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateText();
    }

    public void setStartUs(long startMs) {
        this.startMs = startMs;
        updateText();
    }

    public void setEndUs(long endMs) {
        this.endMs = endMs;
        updateText();
    }

    public long getStartMs() {
        return startMs;
    }

    public long getEndMs() {
        return endMs;
    }

    public final void updateText() {
        setText("开始 " + TimeFormat.formatSecondsWithCentis(startMs)
                + "s   结束 " + TimeFormat.formatSecondsWithCentis(endMs)
                + "s   时长 " + TimeFormat.formatSecondsWithCentis(Math.max(0L, endMs - startMs)) + "s");
    }
}
