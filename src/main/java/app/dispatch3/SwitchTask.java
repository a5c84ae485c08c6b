package app.dispatch3;

import com.cyneria.aivoice.view.media.CloudFilePage;

import app.task.DispatchRunnable;
import app.thread.MainThreadPoster;

/**
 * Runs one background job picked by code; target must be the class that case casts to. Case 15 is
 * the first load of the cloud file page.
 */
public final class SwitchTask implements Runnable {
    public final int code;
    public final Object target;

    public SwitchTask(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 15: {
                // The page is marked loaded first, so a second open while this runs does not query
                // again. app.task.DispatchRunnable case 13 fills the list on the main thread.
                CloudFilePage page = (CloudFilePage) target;
                page.loaded = true;
                MainThreadPoster.post(new DispatchRunnable(13, page, page.loadSelectedFiles()));
                break;
            }
            default:
                break;
        }
    }
}
