package com.cyneria.aivoice.bean.task;

import androidx.annotation.Keep;

import com.cyneria.aivoice.App;

import app.download2.FileUtils;

public class DenoiseResult {
    public String url;

    /**
     * The path is App.rootDir plus "/denoise_result/" plus the last segment of url.
     */
    public @Keep
    String getLocalPath() {
        String fileName = FileUtils.getLastSegment(url);
        return App.rootDir + "/denoise_result/" + fileName;
    }
}
