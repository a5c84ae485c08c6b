package app.history;

import com.cyneria.aivoice.bean.task.AudioAITask;
import com.cyneria.aivoice.manager.AITaskManager;

/**
 * Runs one background job on the task history picked by code; target must be the type that case
 * casts to, or run() throws ClassCastException.
 */
public final class HistoryRunnable implements Runnable {
    public final int code;
    public final Object target;

    public HistoryRunnable(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 7: {
                // A failed speech to text task was tapped: it leaves the history, which is saved
                // again (DispatchRunnable2 case 9 and SwitchRunnable case 8 do the same for denoise
                // and separation).
                AudioAITask task = (AudioAITask) target;
                AITaskManager.getInstance().removeAudioTextTask(task);
                AITaskManager.getInstance().saveAudioTextTaskHistory();
                break;
            }
            default:
                break;
        }
    }
}
