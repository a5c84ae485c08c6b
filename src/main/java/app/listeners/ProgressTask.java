package app.listeners;

import android.widget.TextView;

import app.download2.TimeFormat;
import recorder.RecorderStateListener;

import com.cyneria.aivoice.ConcatActivity;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

/**
 * Shows one playback position on the main thread. Kind 0 needs a PlayProgressListener (the
 * concatenation screen, when its player pauses: the play button goes back to play); any other
 * kind needs an AudioPlayerSeekBar.SeekBarListener (a position report of the seek bar's player).
 */
public final class ProgressTask implements Runnable {
    public final RecorderStateListener listener;
    public final long position;
    public final int kind;

    public ProgressTask(RecorderStateListener listener, long position, int kind) {
        this.listener = listener;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: {
            ConcatActivity activity = ((PlayProgressListener) listener).activity;
            if (activity.isFinishing() || activity.isDestroyed()) {
                break;
            }
            activity.binding.playButton.setSelected(false);
            // Position as a fraction of the whole timeline, e.g. 15000 ms of 60000 ms gives 0.25.
            activity.binding.progressBar.setProgress(position * 1.0F / activity.binding.audioListView.getPlayer().duration);
            activity.binding.timeText.setText(TimeFormat.formatMinSec(position));
            break;
        }
        default: {
            AudioPlayerSeekBar bar = ((AudioPlayerSeekBar.SeekBarListener) listener).owner;
            ((PlayProgressBar) bar.binding.progressBar).setProgress(position * 1.0F / bar.player.duration);
            ((TextView) bar.binding.tvCurTime).setText(TimeFormat.formatMinSec(position));
            break;
        }
        }
    }
}
