/*
 * Receives player state callbacks for one AudioFile shown on an ExtractSelectPage. Start and stop
 * events are moved onto the main thread, each as a runnable carrying this listener and the file;
 * pause and resume do nothing.
 */
package app.cloudpage;

import com.cyneria.aivoice.bean.AudioFile;

import app.dispatch2.MainThreadRunnable;
import app.task.DispatchRunnable;
import app.thread.MainThreadPoster;
import recorder.RecorderStateListener;

public final class AudioPlayProgressListener implements RecorderStateListener {
    public final ExtractSelectPage audioPage;
    public final AudioFile audioFile;

    public AudioPlayProgressListener(ExtractSelectPage extractSelectPage, AudioFile audioFile) {
        this.audioPage = extractSelectPage;
        this.audioFile = audioFile;
    }

    @Override
    public final void onPaused(long j) {
    }

    @Override
    public final void onResumed(long j) {
    }

    /**
     * The work is posted rather than done inline, so the runnable's page updates happen on the
     * main thread whichever thread reports the stop.
     */
    @Override
    public final void onStopped(long j) {
        MainThreadPoster.runOnMainThread(new DispatchRunnable(15, this, audioFile));
    }

    @Override
    public final void onStart() {
        MainThreadPoster.runOnMainThread(new MainThreadRunnable(10, this, audioFile));
    }
}
