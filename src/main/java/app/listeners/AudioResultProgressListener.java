/*
 * Forwards recorder state callbacks for the audio result screen onto the UI thread through
 * MainThreadPoster, wrapping each in a runnable that holds this listener. onPaused posts a
 * PlaybackProgressTask in mode 0, which reads the activity back from this listener and refreshes
 * the progress bar and time labels.
 */
package app.listeners;

import app.dispatch.DispatchRunnable2;
import app.dispatch2.SwitchRunnable;
import com.cyneria.aivoice.AudioResultActivity;
import app.thread.MainThreadPoster;
import app.download2.StringUtils;
import recorder.RecorderStateListener;

public final class AudioResultProgressListener implements RecorderStateListener {
    public final AudioResultActivity activity;

    public AudioResultProgressListener(AudioResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        MainThreadPoster.runOnUiThread(new SwitchRunnable(3, this));
    }

    @Override
    public void onPaused(long time) {
        // Returns early and drops this update when StringUtils.isThrottled returns true for this
        // listener, the current time and 40L; no other callback here is checked this way.
        if (StringUtils.isThrottled(this, System.currentTimeMillis(), 40L)) return;
        MainThreadPoster.runOnUiThread(new PlaybackProgressTask(this, time, 0));
    }

    @Override
    public void onResumed(long time) {
        MainThreadPoster.runOnUiThread(new PlaybackProgressRunnable(this, time, 0));
    }

    @Override
    public void onStopped(long time) {
        MainThreadPoster.runOnUiThread(new DispatchRunnable2(5, this));
    }

}
