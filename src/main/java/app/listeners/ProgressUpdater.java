/*
 * Applies a playback position to one of three screens, selected by `kind`. `listener` is cast to
 * `PlayProgressListener`, `EditPlaybackListener` or `SeekBarListener` accordingly, so `kind` and
 * listener type must match.
 */
package app.listeners;

import android.widget.TextView;

import app.audio.AudioInfo;
import app.download2.TimeFormat;
import recorder.RecorderStateListener;
import app.ui.binding.ConcatBinding;

import com.cyneria.aivoice.ConcatActivity;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar.SeekBarListener;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

/**
 * 播放进度更新的任务
 */
public final class ProgressUpdater implements Runnable {
    public final RecorderStateListener listener;

    /**
     * Playback position in the same units as the player's `duration`.
     */
    public final long position;

    public final int kind;

    public ProgressUpdater(final RecorderStateListener outer, final long position, final int kind) {
        this.kind = kind;
        listener = outer;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: {
            ConcatActivity activity = ((PlayProgressListener) listener).activity;
            activity.binding.playButton.setSelected(true);
            ConcatBinding binding = activity.binding;
            // Progress is the fraction position over duration: 30000 of 120000 gives 0.25.
            binding.progressBar.setProgress(position * 1.0F / binding.audioListView.getPlayer().duration);
            activity.binding.timeText.setText(TimeFormat.formatMinSec(position));
            break;
        }
        case 1: {
            EditActivity activity = ((EditPlaybackListener) listener).activity;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                SpeechEditItem item = activity.playingItem;
                // With nothing playing, the adapter is still told the play item is null.
                if (item != null) {
                    // 播放到当前片段末尾时清除播放中的片段
                    String editPath = item.editPath;
                    if (editPath != null) {
                        AudioInfo info = activity.audioInfoCache.get(editPath);
                        // The segment counts as finished only when the position equals its end
                        // exactly, start plus clip duration; any other position, or missing cached
                        // info, leaves the UI untouched.
                        if (info == null || info.startTime + info.getClipDuration() != position) {
                            return;
                        }
                    } else if (item.endTime != position) {
                        return;
                    }
                    // Clearing both the local and the activity's field makes the adapter drop the
                    // playing highlight.
                    item = null;
                    activity.playingItem = null;
                }
                activity.itemAdapter.updatePlayItem(item);
            }
            break;
        }
        default: {
            AudioPlayerSeekBar bar = ((SeekBarListener) listener).owner;
            ((PlayProgressBar) bar.binding.progressBar).setProgress(position * 1.0F / bar.player.duration);
            ((TextView) bar.binding.tvCurTime).setText(TimeFormat.formatMinSec(position));
            break;
        }
        }
    }
}
