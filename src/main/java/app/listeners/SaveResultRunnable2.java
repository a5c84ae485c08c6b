/*
 * Reports the outcome of a save started from AudioSaveListener. On success it writes
 * getSaveTimes() plus one under the key SAVE_TIMES and shows a success toast. It then asks the
 * media scanner to index the saved path, and AudioScanCompletedListener is called when that scan
 * ends. On failure it only shows a failure toast.
 */
package app.listeners;

import android.media.MediaScannerConnection;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.AudioResultActivity;
import app.util.CommonUtils;
import app.download2.KvStore;
import app.download2.ToastUtils2;

public final class SaveResultRunnable2 implements Runnable {
    public final AudioSaveListener.ResultCallback owner;
    public final String savedPath;
    public final boolean success;

    public SaveResultRunnable2(AudioSaveListener.ResultCallback owner, boolean success, String savedPath) {
        this.owner = owner;
        this.success = success;
        this.savedPath = savedPath;
    }

    @Override
    public final void run() {
        if (success) {
            int saveCount = CommonUtils.getSaveTimes() + 1;
            KvStore.getInstance().putInt(saveCount, "SAVE_TIMES");
            ToastUtils2.show2("保存成功");

            AudioResultActivity a = owner.listener.activity;
            MediaScannerConnection.scanFile(App.context,
                    new String[]{savedPath},
                    null,
                    new AudioScanCompletedListener(a));
        } else {
            ToastUtils2.show2("保存失败");
        }

    }
}
