/*
 * QueryAITask bound to a MediaActivity: when a query finishes, the task is first stored through
 * AITaskManager.updateData and then UiUpdateRunnable type 2 is posted with this and the task, so
 * the stored data changes before any UI work.
 */
package app.listeners;

import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.bean.task.QueryAITask;
import com.cyneria.aivoice.manager.AITaskManager;

import app.dispatch2.UiUpdateRunnable;
import app.thread.MainThreadPoster;

/**
 * Task that queries AI result and dispatches to UI thread.
 */
public final class MediaQueryTask extends QueryAITask {

    public final MediaActivity activity;

    public MediaQueryTask(MediaActivity activity, AudioAITask task) {
        super(task);
        this.activity = activity;
    }

    @Override
    public final void onFinish(AudioAITask task) {
        AITaskManager.getInstance().updateData(task);
        MainThreadPoster.post(new UiUpdateRunnable(2, this, task));
    }
}
