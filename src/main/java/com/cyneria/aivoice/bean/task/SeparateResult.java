package com.cyneria.aivoice.bean.task;

import androidx.annotation.Keep;

import com.cyneria.aivoice.App;

import app.download2.FileUtils;

public class SeparateResult {
    public String vocal_url;
    public String bg_url;

    /**
     * Both paths use App.rootDir plus "/separate_result/". Two urls ending in the same file name map to
     * one local path.
     */
    public @Keep String getBgLocalPath() {
        String lastSegment = FileUtils.getLastSegment(bg_url);
        return App.rootDir + "/separate_result/" + lastSegment;
    }

    public @Keep String getVocalLocalPath() {
        String lastSegment = FileUtils.getLastSegment(vocal_url);
        return App.rootDir + "/separate_result/" + lastSegment;
    }
}
