/*
 * Decides whether a speech item edit may go ahead by comparing free and used edit counts. If it
 * may, the item is marked, the editor closed and the work handed to an asynchronous
 * MainThreadRunnable in mode 2. Results arriving after the edit screen is destroyed or finishing
 * are ignored.
 */
package app.listeners;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.view.dialog.EditItemDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import app.dispatch2.MainThreadRunnable;
import app.thread.MainThreadPoster;

public final class SpeechEditUpdateTask implements Runnable {
    public final EditActivity.ItemEditListener.FreeTimesCallback callback;
    public final int freeTimes;
    public final int usedTimes;
    public final SpeechEditItem item;

    public SpeechEditUpdateTask(EditActivity.ItemEditListener.FreeTimesCallback callback, int freeTimes, int usedTimes, SpeechEditItem item) {
        this.callback = callback;
        this.freeTimes = freeTimes;
        this.usedTimes = usedTimes;
        this.item = item;
    }

    @Override
    public void run() {
        var activity = callback.listener.activity;
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            // The comparison is strict: freeTimes 3 with usedTimes 2 proceeds, while 3 with 3
            // opens the VIP page instead.
            if (freeTimes > usedTimes) {
                // Status 1 is shown in the row before the async step runs; that step receives the
                // same callback and item.
                item.status = 1;
                activity.itemAdapter.updateData(item);
                ((EditItemDialog) activity.binding.editItemDialog).hideDialog();
                KeyboardUtils.hideSoftInput(activity);
                MainThreadPoster.runAsync(new MainThreadRunnable(2, callback, item));
            } else VipActivity.launch(activity, "VIP页面_语音修改");
        }
    }
}
