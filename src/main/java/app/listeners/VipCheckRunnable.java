/*
 * Runs after a quota check on the speech edit history screen. The progress dialog is hidden, then
 * on a live screen the edit starts if index is greater than limit; otherwise the VIP page opens.
 */
package app.listeners;

import com.cyneria.aivoice.SpeechEditHistoryActivity;
import com.cyneria.aivoice.SpeechEditHistoryActivity.QuotaCallback;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.bean.AudioFile;

public final class VipCheckRunnable implements Runnable {
    public final QuotaCallback outer;
    public final int index;
    public final int limit;
    public final AudioFile file;

    public VipCheckRunnable(QuotaCallback outer, int index, int limit, AudioFile file) {
        this.outer = outer;
        this.index = index;
        this.limit = limit;
        this.file = file;
    }


    @Override
    public final void run() {
        SpeechEditHistoryActivity activity = outer.activity;

        activity.progressDialog.hide();
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            // The test is strictly greater: index 3 with limit 2 starts the edit, while index 2
            // with limit 2 opens the VIP page.
            if (index > limit) {
                activity.startSpeechEdit(file, null);
            } else if (!activity.isDestroyed() && !activity.isFinishing()) {
                VipActivity.launch(activity, "VIP页面_语音修改");
            }
        }
    }
}
