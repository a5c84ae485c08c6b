/*
 * Joins the text of each segment, in list order and with no separator, into one string. A null or
 * empty list returns null rather than an empty string.
 */
package com.cyneria.aivoice.bean.task;

import app.dispatch.LogUtils;

import androidx.annotation.Keep;

import com.cyneria.aivoice.bean.task.child.AudioTextSeg;

import java.util.List;

public class AudioTextResult {
    public List<AudioTextSeg> list;

    public @Keep String convertToString() {
        if (list == null || list.isEmpty()) {
            return null;
        }
        String content = "";
        for (AudioTextSeg seg : list) {
            content = LogUtils.newBuilder(content).append(seg.text).toString();
        }
        return content;
    }
}
