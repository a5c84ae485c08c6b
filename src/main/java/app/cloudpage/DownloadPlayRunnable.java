/*
 * Runs on the main thread after a cloud file download succeeds. It plays the downloaded file only
 * when the page still exists and the saved path matches the path expected for the file now marked
 * as playing.
 */
package app.cloudpage;

import android.text.TextUtils;

import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.manager.SavePathManager;

import java.io.File;

import app.download2.FileUtils;

public final class DownloadPlayRunnable implements Runnable {
    public final CloudPlayClickListener playListener;
    public final String localPath;
    public final CloudFile cloudFile;
    public final File localFile;

    public DownloadPlayRunnable(CloudPlayClickListener listener, String path, CloudFile cloudFile, File file) {
        this.playListener = listener;
        this.localPath = path;
        this.cloudFile = cloudFile;
        this.localFile = file;
    }

    @Override
    public final void run() {
        CloudSelectView selectView = playListener.page;
        int i = CloudSelectView.initialValue;
        // Skipping a destroyed page avoids touching its dialog and player after the activity has
        // gone.
        if (!selectView.isPageDestroyed()) {
            CloudSelectView selectView2 = playListener.page;
            // When nothing is marked as playing, the runnable returns without hiding the dialog or
            // playing anything.
            if (selectView2.playingFile != null) {
                selectView2.loadingDialog.hide();
                // The expected path is the temp directory plus the last segment of the playing
                // file's URL. Only a download whose reported path equals it is handed to
                // togglePlay.
                String savePath = SavePathManager.TMP_FILE_DIR + FileUtils.getLastSegment(selectView2.playingFile.url);
                if (TextUtils.equals(localPath, savePath)) {
                    String absolutePath = localFile.getAbsolutePath();
                    CloudSelectView.togglePlay(selectView2, cloudFile, absolutePath);
                }
            }
        }
    }
}
