/*
 * Feeds playback events from the concat screen's player into its UI. Each handled callback posts a
 * task to the main thread, because the views must only be touched there.
 */
package app.listeners;

import recorder.RecorderStateListener;
import app.download2.StringUtils;
import app.thread.MainThreadPoster;

import com.cyneria.aivoice.ConcatActivity;

/**
 * 音频播放进度listener
 */
public final class PlayProgressListener implements RecorderStateListener {
    public final ConcatActivity activity;


    public PlayProgressListener(ConcatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResumed(long playedTime) {
        // 把更新进度动作投递到主线程执行
        MainThreadPoster.post(new ProgressTask(this, playedTime, 0));
    }

    @Override
    public final void onPaused(long playedTime) {
        // 限制播放进度刷新频率
        if (StringUtils.isThrottled(this, System.currentTimeMillis(), 40)) {
            return;
        }
        // 把更新进度动作投递到主线程执行
        MainThreadPoster.post(new ProgressUpdater(this, playedTime, 0));
    }

    @Override
    public final void onStopped(long playedTime) {
        // On stop only the play button is deselected; progress and time text keep their last
        // values.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                activity.binding.playButton.setSelected(false);
            }
        });
    }
}
