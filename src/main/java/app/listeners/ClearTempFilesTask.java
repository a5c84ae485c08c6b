package app.listeners;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.manager.SavePathManager;

import app.download2.FileUtils;

/**
 * Counts down the app latch and clears the temp file directory.
 */
public final class ClearTempFilesTask implements Runnable {

    @Override
    public final void run() {
        // The latch is released before the deletion, so waiters are not held up while the temp
        // directory is cleared.
        App.initLatch.countDown();
        FileUtils.deleteByPath(SavePathManager.TMP_FILE_DIR);
    }
}
