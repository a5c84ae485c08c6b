package app.helper;

import com.cyneria.aivoice.bean.task.EditTask;
import com.cyneria.aivoice.manager.EditHistoryManager;

import java.util.List;

/**
 * Runs one job picked by code; target must be the type that case casts to, or run() throws
 * ClassCastException. Case 10 deletes speech edits (background).
 */
public final class ActionRunnable implements Runnable {
    public final int code;
    public final Object target;

    public ActionRunnable(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 10: {
                // The rows are already gone from the history list; the edits' folders go with them
                // and the history file is written again.
                List<EditTask> tasks = (List<EditTask>) target;
                EditHistoryManager.getInstance().removeEditTasks(tasks);
                EditHistoryManager.getInstance().saveEditHistory();
                break;
            }
            default:
                break;
        }
    }
}
