/*
 * Receives player state callbacks for one CloudFile played in a CloudSelectView. Start and stop
 * events are posted to the main thread as runnables that carry this listener and the file. Pause
 * and resume are ignored.
 */
package app.cloudpage;

import com.cyneria.aivoice.bean.CloudFile;

import app.audio.events.MultiEventRunnable;
import app.dispatch2.MultiTaskRunnable;
import app.thread.MainThreadPoster;
import recorder.RecorderStateListener;

public final class CloudPlayProgressListener implements RecorderStateListener {
    public final CloudSelectView cloudSelectView;
    public final CloudFile cloudFile;

    public CloudPlayProgressListener(CloudSelectView cloudSelectView, CloudFile cloudFile) {
        this.cloudSelectView = cloudSelectView;
        this.cloudFile = cloudFile;
    }

    @Override
    public final void onPaused(long j) {
    }

    @Override
    public final void onResumed(long j) {
    }

    /**
     * Posting keeps the view updates for a stop on the main thread, whichever thread the player
     * reports from.
     */
    @Override
    public final void onStopped(long j) {
        MainThreadPoster.runOnMainThread(new MultiTaskRunnable(10, this, cloudFile));
    }

    @Override
    public final void onStart() {
        MainThreadPoster.runOnMainThread(new MultiEventRunnable(7, this, cloudFile));
    }
}
