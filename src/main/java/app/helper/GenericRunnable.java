package app.helper;

import android.os.Environment;

import app.download2.FileUtils;
import app.download2.MediaUtil;
import app.listeners.SaveResultNotifier;
import app.listeners.VideoSaveClickListener;
import app.thread.MainThreadPoster;

import com.cyneria.aivoice.App;

/**
 * Runs one job picked by code; target must be the class that case casts to, or run() throws
 * ClassCastException. Case 12 runs in the background.
 */
public final class GenericRunnable implements Runnable {
    public final int code;
    public final Object target;

    public GenericRunnable(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 12: {
                // Before Android Q: the video is copied into the app's DCIM folder under
                // GoldRecord, the twin of MainDispatchRunnable case 1 for audio; the result is
                // reported on the main thread (SaveResultNotifier).
                VideoSaveClickListener.PermissionCallback callback = (VideoSaveClickListener.PermissionCallback) target;
                String videoPath = callback.owner.activity.myFile.videoPath;
                String dir = String.valueOf(App.context.getExternalFilesDir(Environment.DIRECTORY_DCIM));
                String localFile = dir + "/GoldRecord/" + FileUtils.getFileName(videoPath);
                boolean success = MediaUtil.copyFile(videoPath, localFile);
                MainThreadPoster.post(new SaveResultNotifier(callback, success, localFile));
                break;
            }
            default:
                break;
        }
    }
}
