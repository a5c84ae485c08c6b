/*
 * Reports the outcome of saving a file as a Runnable. On success it toasts 保存成功 and asks
 * MediaScannerConnection to scan the saved path. On failure it only toasts 保存失败, and no scan
 * happens.
 */
package app.listeners;

import android.media.MediaScannerConnection;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.VideoResultActivity;

import app.download2.ToastUtils2;

public final class SaveResultNotifier implements Runnable {
    public final VideoSaveClickListener.PermissionCallback owner;
    public final boolean success;
    public final String filePath;

    public SaveResultNotifier(VideoSaveClickListener.PermissionCallback owner, boolean success, String filePath) {
        this.owner = owner;
        this.success = success;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        if (this.success) {
            ToastUtils2.show2("保存成功");
            // The video result activity is reached through the permission callback's owner chain
            // and given to the scan-completion listener, which receives it when the scan ends.
            VideoResultActivity activity = owner.owner.activity;
            // Make the saved file visible to the media library
            MediaScannerConnection.scanFile(App.context, new String[]{this.filePath}, null, new AudioScanCompletedListener(activity));
        } else {
            ToastUtils2.show2("保存失败");
        }
    }
}
