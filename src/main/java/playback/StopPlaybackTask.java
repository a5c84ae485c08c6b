package playback;

import app.listeners.PlaybackListener;

import com.cyneria.aivoice.VideoResultActivity;

/**
 * Runs one main-thread job picked by code; target must be the class that case casts to, or run()
 * throws ClassCastException.
 */
public final class StopPlaybackTask implements Runnable {
    public final int code;
    public final Object target;

    public StopPlaybackTask(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (code) {
            case 13: {
                // Playback of the video result stopped: the play button goes back to play.
                VideoResultActivity activity = ((PlaybackListener) target).activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.binding.playButton.setSelected(false);
                }
                break;
            }
            default:
                break;
        }
    }
}
