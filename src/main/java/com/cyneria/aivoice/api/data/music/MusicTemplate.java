/*
 * A downloadable music template from the server, plus client-side progress and download flags, and
 * helpers that map its remote file to a local path.
 */
package com.cyneria.aivoice.api.data.music;

import app.dispatch.FileExistUtils;

import androidx.annotation.Keep;

import com.cyneria.aivoice.manager.SavePathManager;

import app.download2.FileUtils;

public class MusicTemplate {
    public int id;
    public String title;
    public String sample;
    public String file;
    public String icon;
    public int status;
    public long duration;
    public int is_vip;
    public String layout;

    @Keep
    public int progress;

    @Keep
    public boolean localExist() {
        // Tests the same path getLocalPath builds, so both stay in step.
        return FileExistUtils.exists(getLocalPath());
    }

    @Keep
    public String getLocalPath() {
        // The name from getLastSegment is appended directly to MUSIC_SAVE_DIR, so that directory
        // string must end with a separator.
        return SavePathManager.MUSIC_SAVE_DIR + FileUtils.getLastSegment(file);
    }

    /** 是否正在下载 */
    @Keep
    public boolean isDownloading;
}
