/*
 * RecorderStateListener for VideoResultActivity that turns each playback callback into a Runnable
 * posted to the main thread: pauses to progress runnables, resumes to UpdateProgressTask, stops to
 * StopPlaybackTask type 13 and start to SwitchRunnable type 12. No view is touched here directly.
 */
package app.listeners;

import com.cyneria.aivoice.VideoResultActivity;

import app.download2.StringUtils;
import app.dispatch2.SwitchRunnable;
import playback.StopPlaybackTask;
import recorder.RecorderStateListener;
import app.thread.MainThreadPoster;

/**
 * Forwards playback callbacks of VideoResultActivity to the UI thread.
 */
public final class PlaybackListener implements RecorderStateListener {

    public final VideoResultActivity activity;

    public PlaybackListener(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPaused(long positionMs) {
        // Position 0 posts PlaybackProgressRunnable and then still passes through the throttle, so
        // it can also post PlaybackProgressTask.
        if (positionMs == 0) {
            MainThreadPoster.post(new PlaybackProgressRunnable(this, positionMs, 1));
        }
        // Any other position is dropped when isThrottled rejects the current time for 40 ms.
        if (StringUtils.isThrottled(this, System.currentTimeMillis(), 40)) {
            return;
        }
        MainThreadPoster.post(new PlaybackProgressTask(this, positionMs, 1));
    }

    @Override
    public final void onResumed(long positionMs) {
        MainThreadPoster.post(new UpdateProgressTask(this, positionMs));
    }

    @Override
    public final void onStopped(long positionMs) {
        MainThreadPoster.post(new StopPlaybackTask(13, this));
    }

    @Override
    public final void onStart() {
        MainThreadPoster.post(new SwitchRunnable(12, this));
    }
}
