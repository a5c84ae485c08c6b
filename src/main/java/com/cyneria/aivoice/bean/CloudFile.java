package com.cyneria.aivoice.bean;

import androidx.annotation.Keep;

import com.cyneria.aivoice.App;

import java.io.File;

public class CloudFile {
    public int id;
    public int user_id;
    public String title;
    public long volume;
    public long duration;
    public long create_time;
    public String app_local_path;
    public String url;
    public String mini_type;

    @Keep
    public long endTime;//结束时间

    @Keep
    public boolean checkFileExists() {
        // app_local_path is appended directly to App.rootDir, so any separator between them must
        // come from one of the two strings.
        return new File(App.rootDir + app_local_path).exists();
    }
}
