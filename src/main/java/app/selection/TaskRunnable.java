package app.selection;

import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.manager.CloudManager;

import java.util.List;

/**
 * Runs one job picked by code; target must be the type that case casts to, or run() throws
 * ClassCastException. Case 16 deletes cloud files (background).
 */
public final class TaskRunnable implements Runnable {
    public final int code;
    public final Object target;

    public TaskRunnable(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 16: {
                // The rows are already gone from the page; each file is deleted on the server one
                // request at a time.
                List<CloudFile> files = (List<CloudFile>) target;
                for (CloudFile file : files) {
                    CloudManager.getInstance().deleteCloudFile(file, null);
                }
                break;
            }
            default:
                break;
        }
    }
}
