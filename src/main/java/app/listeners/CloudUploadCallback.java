package app.listeners;

import app.download2.ToastUtils2;
import app.thread.MainThreadPoster;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.manager.CloudManager;
import com.cyneria.aivoice.manager.MyFileManager;

/**
 * Result of uploading the audio of the result page to the cloud. It is called on the upload thread:
 * the file record is saved there and the dialog is changed on the main thread.
 */
public final class CloudUploadCallback implements CloudManager.CloudCallback {
    public final AudioResultActivity activity;

    public CloudUploadCallback(AudioResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoRemain() {
        ToastUtils2.show2("云端空间不足");
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                hideDialog();
            }
        });
    }

    @Override
    public void onUpload(boolean success) {
        if (success) {
            // The file is marked as synced, so a second upload is refused with a toast.
            activity.myFile.synCloud = true;
            MyFileManager.getInstance().updateMyFiles(activity.myFile);
            MyFileManager.getInstance().saveFiles();
            ToastUtils2.show2("已上传到云端");
        }
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                hideDialog();
            }
        });
    }

    @Override
    public void onDelete(boolean success) {
        // Only deletions report here; an upload never does.
    }

    public final void hideDialog() {
        if (!activity.isFinishing() && !activity.isDestroyed() && activity.uploadDialog != null) {
            activity.uploadDialog.hide();
        }
    }
}
