/*
 * Reports the outcome of fetching a media task's result. The loading indicator is hidden in every
 * case. A failure shows a network-error toast, and a success on a live screen queues the task and
 * opens the text screen.
 */
package app.listeners;

import android.content.Intent;

import app.download2.ToastUtils2;
import app.ui.binding.AudioTaskQueue;

import com.cyneria.aivoice.AliAudioTextActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.bean.task.AudioAITask;

import java.util.List;

public final class OpenResultRunnable implements Runnable {
    public final MediaActivity activity;
    public final boolean success;
    public final AudioAITask task;

    public OpenResultRunnable(MediaActivity activity, boolean success, AudioAITask task) {
        this.activity = activity;
        this.success = success;
        this.task = task;
    }


    @Override
    public final void run() {
        MediaActivity activity = this.activity;
        activity.hideLoading();
        if (!success) {
            ToastUtils2.show2("获取结果失败，请检查网络设置");
        } else if (!activity.isFinishing() && !activity.isDestroyed()) {
            Intent intent = new Intent(activity, AliAudioTextActivity.class);
            ((List) AudioTaskQueue.getInstance().tasks).add(task);
            activity.startActivity(intent);
        }
    }
}
