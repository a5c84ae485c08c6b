/*
 * Marks the video result screen as processing, then schedules TaskRunnable case 11 with
 * runOnBackground; the flag is set before the job is scheduled.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.VideoResultActivity;
import app.selection.TaskRunnable;
import app.thread.MainThreadPoster;

public final class VideoProcessListener implements View.OnClickListener {
    public final VideoResultActivity activity;

    public VideoProcessListener(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.processing = true;
        MainThreadPoster.runOnBackground(new TaskRunnable(11, this));
    }
}
