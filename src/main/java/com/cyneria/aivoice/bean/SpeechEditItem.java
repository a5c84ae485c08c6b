/*
 * Tracks one editable speech segment: its original audio, text, time range, status, timestamps,
 * and the paths of edited, speed-changed and silence-padded audio derived from it. The two path
 * getters derive their paths from editPath on first use and cache them, and deleteEditedData
 * removes those three files and clears the paths so they can be derived again.
 */
package com.cyneria.aivoice.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.download2.FileUtils;

import java.io.File;

public class SpeechEditItem {
    public String origin;//原始音频
    public String content;//文本内容

    public String path;
    public String editPath;//编辑后的音频
    public String spdChangePath;//改变语速后的音频文件
    public String addSilentPath;//加上静音的音频文件
    public long startTime;//开始时间
    public long endTime;//结束时间
    public int status;//状态
    public long[][] timestamp;

    @Keep
    public SpeechEditItem copy() {
        SpeechEditItem bean = new SpeechEditItem();
        bean.status = status;
        bean.origin = origin;//原始音频
        bean.content = content;//文本内容
        bean.path = path;
        bean.editPath = editPath;//编辑后的音频
        bean.spdChangePath = spdChangePath;//改变语速后的音频文件
        bean.addSilentPath = addSilentPath;//静音音频文件
        bean.startTime = startTime;//开始时间
        bean.endTime = endTime;//结束时间
        // clone copies only the outer array; the inner long[] rows are shared between the copy and
        // the original.
        bean.timestamp = timestamp.clone();
        return bean;
    }

    @Keep
    public void deleteEditedData() {
        FileUtils.deleteByPath(editPath);
        FileUtils.deleteByPath(addSilentPath);
        FileUtils.deleteByPath(spdChangePath);
        // Clearing the paths after deletion lets the getters derive fresh paths on their next
        // call.
        editPath = null;
        addSilentPath = null;
        spdChangePath = null;
    }

    @Keep
    public String getSilentPath() {
        // Without an edited file there is nothing to derive a path from, so null is returned.
        if (TextUtils.isEmpty(editPath)) {
            return null;
        }
        if (TextUtils.isEmpty(addSilentPath)) {
            File file = new File(editPath);
            // E.g. editPath /a/b/x.wav gives /a/b/SI_x.wav; the path is only named here, no file
            // is created.
            String path = file.getParent() + "/SI_" + file.getName();
            // Cached, so later calls return this path even if editPath changes afterwards.
            addSilentPath = path;
        }
        return addSilentPath;
    }

    @Keep
    public String getSpChangedPath() {
        if (TextUtils.isEmpty(editPath)) {
            return null;
        }
        if (TextUtils.isEmpty(spdChangePath)) {
            File file = new File(editPath);
            // Same rule with prefix SP_: /a/b/x.wav gives /a/b/SP_x.wav.
            String path = file.getParent() + "/SP_" + file.getName();
            spdChangePath = path;
        }
        return spdChangePath;
    }
}
