package app.audio;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.dispatch.PlaybackController;

import recorder.RecorderStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a list of clips back to back on one timeline: each clip takes its startTime on it and
 * lasts its clip duration. Positions given and reported are timeline positions in ms.
 * Listeners hear onStart when playback starts, onPaused with the position every 40 ms while it
 * plays, onResumed with the position when it is paused, and onStopped with the position when it
 * stops or reaches the end of the played range.
 */
public class AudioPlayer {
    public final Object lock = new Object();
    public final List<AudioInfo> audioList = new ArrayList<>();

    /**
     * Exists while the player holds clips, from the first addAudio or setSource until release.
     */
    public PlaybackController controller;

    /**
     * Length of the whole timeline, the sum of the clip durations.
     */
    public long duration;

    private final List<RecorderStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = this::updateProgress;
    private boolean playing;
    private long rangeStart;
    private long rangeEnd;
    private boolean loop;
    private float volume = 1.0f;

    public void addListener(RecorderStateListener listener) {
        listeners.add(listener);
    }

    /**
     * Replaces every listener with this one.
     */
    public void setListener(RecorderStateListener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    /**
     * Appends a clip at the end of the timeline.
     */
    public void addAudio(AudioInfo audioInfo) {
        synchronized (lock) {
            audioList.add(audioInfo);
            if (controller == null) {
                controller = new PlaybackController(audioList);
            }
            refreshPlayback();
        }
    }

    /**
     * Makes this clip the only one.
     */
    public void setSource(AudioInfo audioInfo) {
        reset();
        addAudio(audioInfo);
    }

    /**
     * Stops and drops every clip.
     */
    public void reset() {
        synchronized (lock) {
            stop();
            audioList.clear();
            refreshPlayback();
        }
    }

    /**
     * Lays the clips out again one after the other, after the list has changed.
     */
    public void refreshPlayback() {
        synchronized (lock) {
            long time = 0;
            for (AudioInfo clip : audioList) {
                clip.startTime = time;
                time += clip.getClipDuration();
            }
            duration = time;
        }
    }

    /**
     * The first clip of the file at path, or null.
     */
    public AudioInfo findClip(String path) {
        synchronized (lock) {
            for (AudioInfo clip : audioList) {
                if (TextUtils.equals(clip.path, path)) {
                    return clip;
                }
            }
            return null;
        }
    }

    /**
     * Plays the timeline from seek and stops at end; with loop it starts again at start instead.
     * Nothing plays when no clip holds seek.
     */
    public void play(long start, long end, long seek, boolean loop) {
        synchronized (lock) {
            handler.removeCallbacks(ticker);
            playing = false;
            int index = -1;
            for (int i = 0; i < audioList.size(); i++) {
                AudioInfo clip = audioList.get(i);
                if (seek >= clip.startTime && seek < clip.startTime + clip.getClipDuration()) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return;
            }
            controller.setVolume(volume);
            if (!controller.open(index, seek - audioList.get(index).startTime)) {
                return;
            }
            rangeStart = start;
            rangeEnd = end;
            this.loop = loop;
            playing = true;
        }
        for (RecorderStateListener listener : listeners) {
            listener.onStart();
        }
        handler.postDelayed(ticker, 40);
    }

    /**
     * Reports the position while playing, goes on to the next clip when one is done and ends
     * playback at the end of the range.
     */
    public void updateProgress() {
        long position;
        synchronized (lock) {
            if (!playing) {
                return;
            }
            PlaybackController c = controller;
            if (c.isClipDone()) {
                int next = c.index + 1;
                if (next >= audioList.size() || audioList.get(next).startTime >= rangeEnd || !c.open(next, 0)) {
                    finish(Math.min(rangeEnd, duration));
                    return;
                }
            }
            position = c.currentClip().startTime + c.getCurrentPosition();
            if (position >= rangeEnd) {
                finish(rangeEnd);
                return;
            }
        }
        for (RecorderStateListener listener : listeners) {
            listener.onPaused(position);
        }
        handler.postDelayed(ticker, 40);
    }

    /**
     * Playback has reached position, the end of the range or of the timeline.
     */
    private void finish(long position) {
        if (loop) {
            play(rangeStart, rangeEnd, rangeStart, true);
            return;
        }
        end(position);
    }

    private void end(long position) {
        playing = false;
        handler.removeCallbacks(ticker);
        controller.close();
        for (RecorderStateListener listener : listeners) {
            listener.onStopped(position);
        }
    }

    public void pause() {
        long position;
        synchronized (lock) {
            if (!playing) {
                return;
            }
            playing = false;
            handler.removeCallbacks(ticker);
            controller.pause();
            position = currentPosition();
        }
        for (RecorderStateListener listener : listeners) {
            listener.onResumed(position);
        }
    }

    /**
     * Ends playback; listeners hear onStopped only when something was open.
     */
    public void stop() {
        synchronized (lock) {
            if (controller == null || !controller.isOpen()) {
                playing = false;
                handler.removeCallbacks(ticker);
                return;
            }
            end(currentPosition());
        }
    }

    /**
     * Stops without telling the listeners and drops the clips and the listeners.
     */
    public void release() {
        listeners.clear();
        synchronized (lock) {
            stop();
            audioList.clear();
            refreshPlayback();
            controller = null;
        }
    }

    /**
     * True between play and the pause, stop or end that follows it.
     */
    public boolean isPlaying() {
        synchronized (lock) {
            return playing;
        }
    }

    public void setVolume(float volume) {
        synchronized (lock) {
            this.volume = volume;
            if (controller != null) {
                controller.setVolume(volume);
            }
        }
    }

    private long currentPosition() {
        AudioInfo clip = controller.currentClip();
        return clip == null ? 0 : clip.startTime + controller.getCurrentPosition();
    }
}
