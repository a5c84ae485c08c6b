/*
 * Combines a play button, a draggable PlayProgressBar and two time labels into one view that
 * drives an AudioPlayer for one audio source at a time. setAudio creates a fresh player for each
 * source, resets the bar and labels, and attaches the listeners held in listeners plus a
 * SeekBarListener of its own. Dragging the bar pauses playback and updates the current-time label,
 * and releasing it restarts playback at the chosen fraction of the audio's duration. Until
 * setAudio has run, player is null and the player-facing methods and bar callbacks return without
 * doing anything.
 */
package com.cyneria.aivoice.view.seekbar;

import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.delay.DelayedAction;

import app.actions.PlayClickListener;

import app.listeners.ProgressTask;
import app.listeners.ProgressUpdater;
import app.listeners.BackgroundTaskRunnable;

import app.audio.AudioInfo;
import app.audio.AudioInfoUtils;
import app.audio.AudioPlayer;

import com.cyneria.aivoice.R;

import recorder.RecorderStateListener;

import app.ui.binding.AudioPlayerSeekBarBinding;

import app.download2.TimeFormat;

import app.download2.StringUtils;

import app.thread.MainThreadPoster;

import java.util.ArrayList;

public class AudioPlayerSeekBar extends FrameLayout {

    /**
     * Assigned only in the constructor, and only once all four child views are found; otherwise
     * the constructor throws instead.
     */
    public final AudioPlayerSeekBarBinding binding;
    public AudioInfo audio;
    /**
     * Copied onto each new player inside setAudio, so a listener added here after setAudio does
     * not reach the current player.
     */
    public final ArrayList<RecorderStateListener> listeners = new ArrayList<>();
    public AudioPlayer player;
    public PlayCallback playCallback;

    public AudioPlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.seekbar_audio_play, this);
        // id always holds the view currently being looked up, so the exception below names the
        // first one that is missing.
        int id = R.id.btn_play;
        ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_play);
        if (btnPlay != null) {
            id = R.id.progress_bar;
            PlayProgressBar progressBar = (PlayProgressBar) ViewBindings.findChildViewById(this, R.id.progress_bar);
            if (progressBar != null) {
                id = R.id.tv_cur_time;
                TextView tvCurTime = (TextView) ViewBindings.findChildViewById(this, R.id.tv_cur_time);
                if (tvCurTime != null) {
                    id = R.id.tv_duration;
                    TextView tvDuration = (TextView) ViewBindings.findChildViewById(this, R.id.tv_duration);
                    if (tvDuration != null) {
                        binding = new AudioPlayerSeekBarBinding(this, btnPlay, progressBar, tvCurTime, tvDuration);
                        btnPlay.setOnClickListener(new PlayClickListener(this));
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds that view's resource ID.
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public interface PlayCallback {
        void onSeekStarted();

        void onSeekFinished();
    }

    /**
     * Builds an AudioInfo from the path through AudioInfoUtils and delegates to
     * setAudio(AudioInfo).
     */
    public void setAudio(String url) {
        setAudio(AudioInfoUtils.fromPath(url));
    }

    public void setPlayCallback(final PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /**
     * Does nothing before the first setAudio, because player is still null.
     */
    public final void release() {
        if (player == null) return;
        player.pause();
        player.release();
    }

    public final void pause() {
        if (player == null) return;
        player.pause();
    }

    public AudioPlayer getPlayer() {
        return player;
    }

    /**
     * The progress listener is installed before the player exists, and its callbacks read player
     * and audio when they fire rather than capturing them here.
     */
    public void setAudio(AudioInfo audio) {
        this.audio = audio;
        ((PlayProgressBar) binding.progressBar).setProgressChangeListener(new PlayProgressBar.ProgressChangeListener() {
            @Override
            public void onSeekStarted() {
            }

            @Override
            public void onSeekEnded(float progress) {
                if (player == null) return;
                long duration = AudioPlayerSeekBar.this.audio.duration;
                // Converts the bar fraction to a position, e.g. progress 0.25 with a duration of
                // 200000 gives seekPos 50000.
                final long seekPos = (long) (progress * duration);
                player.play(seekPos, duration, seekPos, false);
                if (playCallback != null) playCallback.onSeekFinished();
            }

            @Override
            public void onChanged(float progress) {
                if (player == null) return;
                // A drag pauses playback, so the player only starts again from onSeekEnded.
                pause();
                if (playCallback != null) playCallback.onSeekFinished();
                // Despite its name this holds the position under the thumb, e.g. 0.5 of 180000
                // gives 90000, which TimeFormat.formatMinSec turns into the label text.
                long duration = (long) (progress * AudioPlayerSeekBar.this.audio.duration);
                ((TextView) binding.tvCurTime).setText(TimeFormat.formatMinSec(duration));
            }
        });


        // The old player is paused and released before it is replaced, so it stops before the new
        // one takes over.
        if (player != null) {
            release();
        }

        player = new AudioPlayer();
        player.setSource(this.audio);
        ((PlayProgressBar) binding.progressBar).setProgress(0f);
        ((TextView) binding.tvCurTime).setText(TimeFormat.formatMinSec(0L));
        ((TextView) binding.tvDuration).setText(TimeFormat.formatMinSec(this.audio.duration));

        if (!listeners.isEmpty()) {
            for (RecorderStateListener listener : listeners) {
                player.addListener(listener);
            }
        }
        // Added last, after the caller's listeners, so it runs after them.
        player.addListener(new SeekBarListener(this));
    }

    /**
     * The bar's own player listener. The runnables it posts cast back to this class to reach the
     * bar through owner.
     */
    public static final class SeekBarListener implements RecorderStateListener {
        /**
         * The bar this listener updates.
         */
        public final AudioPlayerSeekBar owner;

        public SeekBarListener(AudioPlayerSeekBar owner) {
            this.owner = owner;
        }

        @Override
        public void onStart() {
            // Each callback only posts a runnable through MainThreadPoster; any view work happens
            // inside that runnable, not in the callback itself.
            MainThreadPoster.post(new BackgroundTaskRunnable(16, this));
        }

        @Override
        public void onResumed(long currentPosition) {
            MainThreadPoster.post(new ProgressUpdater(this, currentPosition, 2));
        }

        @Override
        public void onPaused(long currentPosition) {
            // Throttle updates to at most one every 40 ms
            if (StringUtils.isThrottled(this, System.currentTimeMillis(), 40L)) {
                return;
            }
            // Throttled calls are dropped rather than deferred, so a position reported during the
            // quiet interval is never posted.
            MainThreadPoster.post(new ProgressTask(this, currentPosition, 1));
        }

        @Override
        public void onStopped(long finalPosition) {
            MainThreadPoster.post(new DelayedAction(20, this));

        }
    }
}
