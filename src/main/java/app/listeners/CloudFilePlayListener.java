/*
 * Shows the cloud file page on click, first starting an asynchronous SwitchTask in mode 15 on the
 * page while its loaded flag is still false.
 */
package app.listeners;

import android.view.View;

import app.dispatch3.SwitchTask;
import com.cyneria.aivoice.CloudActivity;
import app.thread.MainThreadPoster;

public final class CloudFilePlayListener implements View.OnClickListener {
    public final CloudActivity activity;

    public CloudFilePlayListener(CloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        var page = activity.binding.cloudFilePage;
        if (!page.loaded) MainThreadPoster.runAsync(new SwitchTask(15, page));
        // The page becomes visible at once, without waiting for that task.
        activity.binding.cloudFilePage.setVisibility(View.VISIBLE);
    }
}
