package com.cyneria.aivoice;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.cyneria.aivoice.manager.AITaskManager;
import com.cyneria.aivoice.manager.ConfigManager;
import com.cyneria.aivoice.manager.EditHistoryManager;
import com.cyneria.aivoice.manager.LinkExtractManager;
import com.cyneria.aivoice.manager.MyFileManager;

import app.download2.DpUtils;
import app.listeners.ClearTempFilesTask;
import app.thread.MainThreadPoster;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * The application. context and rootDir are set first in onCreate, because SavePathManager,
 * UserManager, MyFileManager, DpUtils and the history managers read them in their static
 * initialisers.
 */
public class App extends Application {
    public static Context context;

    /** Root folder of the app's files on app storage, without a trailing slash. */
    public static String rootDir;

    /** Released by ClearTempFilesTask once the start-up work is handed off. */
    public static CountDownLatch initLatch = new CountDownLatch(1);

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // External app storage when mounted, otherwise the internal files folder.
        File root = getExternalFilesDir(null);
        if (root == null) {
            root = getFilesDir();
        }
        root.mkdirs();
        rootDir = root.getAbsolutePath();

        Utils.init(this);
        DpUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;

        MyFileManager.getInstance().loadFiles();
        AITaskManager aiTaskManager = AITaskManager.getInstance();
        aiTaskManager.loadAudioTextHistory();
        aiTaskManager.loadDenoiseHistory();
        aiTaskManager.loadSeparateHistory();
        EditHistoryManager.getInstance().loadEditHistory();
        LinkExtractManager.getInstance().loadFiles();
        ConfigManager.getInstance().loadConfig();

        MainThreadPoster.runInBackground(new ClearTempFilesTask());
    }
}
