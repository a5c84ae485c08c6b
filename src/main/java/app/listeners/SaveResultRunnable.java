/*
 * Reports an audio save outcome on the main thread. On success it bumps a stored counter, shows a
 * toast and asks the media scanner to index the saved file. On failure it only shows a toast.
 */
package app.listeners;

import android.media.MediaScannerConnection;

import app.download2.KvStore;
import app.download2.ToastUtils2;
import app.util.CommonUtils;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.AudioResultActivity;

public final class SaveResultRunnable implements Runnable {
    public final AudioSaveListener.ResultCallback callback;
    public final boolean saved;
    public final String savedPath;

    public SaveResultRunnable(AudioSaveListener.ResultCallback callback, boolean saved, String savedPath) {
        this.callback = callback;
        this.saved = saved;
        this.savedPath = savedPath;
    }

    @Override
    public final void run() {
        if (saved) {
            // The counter increments from the current value, so 3 becomes 4, and is stored under
            // `SAVE_TIMES`.
            int saveTimes = CommonUtils.getSaveTimes() + 1;
            KvStore.getInstance().putInt(saveTimes, "SAVE_TIMES");
            ToastUtils2.show2("\u4fdd\u5b58\u6210\u529f");
            AudioResultActivity activity = callback.listener.activity;
            // Scanning the single saved path lets other apps find it; completion is delivered to a
            // listener holding the result activity.
            MediaScannerConnection.scanFile(App.context, new String[]{savedPath}, null,
                    new AudioScanCompletedListener(activity));
        } else {
            ToastUtils2.show2("\u4fdd\u5b58\u5931\u8d25");
        }
    }
}
