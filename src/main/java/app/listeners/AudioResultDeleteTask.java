package app.listeners;

import android.view.View;

import app.thread.MainThreadPoster;

import com.cyneria.aivoice.AudioResultActivity;

/**
 * Delete button of the audio result page. The file is removed from the list in the background
 * (BackgroundTaskRunnable case 1), which then closes the page (UiCallbackRunnable case 2).
 */
public final class AudioResultDeleteTask implements View.OnClickListener {
    public final AudioResultActivity activity;

    public AudioResultDeleteTask(AudioResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // One delete at a time; case 1 resets the flag when there is nothing to delete.
        if (activity.processing) {
            return;
        }
        activity.processing = true;
        if (activity.player != null) {
            activity.player.pause();
        }
        MainThreadPoster.runInBackground(new BackgroundTaskRunnable(1, this));
    }
}
