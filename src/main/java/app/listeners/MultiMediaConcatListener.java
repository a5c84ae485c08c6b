/*
 * Starts joining the selected media. It sets the activity's processing flag, shows a loading
 * message with progress 0.01, and schedules BackgroundTaskRunnable case 5 with runOnBackground.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MultiMediaSelectActivity;
import app.thread.MainThreadPoster;

public final class MultiMediaConcatListener implements View.OnClickListener {
    public final MultiMediaSelectActivity activity;

    public MultiMediaConcatListener(MultiMediaSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.processing = true;
        activity.showLoading("正在拼接...", 0.01f);
        MainThreadPoster.runOnBackground(new BackgroundTaskRunnable(5, this));
    }
}
