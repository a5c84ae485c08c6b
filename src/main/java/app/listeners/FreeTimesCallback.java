/*
 * Receives the free-uses query result for a function item on the audio result screen and posts a
 * mode-0 FuncItemClickTask to the main thread to act on it; a network error only shows a toast.
 */
package app.listeners;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.bean.FuncItem;
import com.cyneria.aivoice.manager.UserManager;

import app.download2.ToastUtils2;
import app.thread.MainThreadPoster;

public final class FreeTimesCallback implements UserManager.QueryFreeTimesCb {
    public final AudioResultActivity activity;
    public final FuncItem item;

    public FreeTimesCallback(AudioResultActivity activity, FuncItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onQueryFinish(int oldFreeTimes, int newFreeTimes) {
        // The task takes the new count before the old one, the reverse of this callback's
        // parameter order.
        MainThreadPoster.post(new FuncItemClickTask(this, newFreeTimes, oldFreeTimes, item, 0));
    }

    @Override
    public void onNetworkError() {
        ToastUtils2.show2("网络错误");
    }
}
