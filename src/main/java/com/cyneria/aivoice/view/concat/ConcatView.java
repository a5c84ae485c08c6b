/*
 * Lays out one SegmentItemView per AudioInfo and places the clips end to end on a single timeline.
 * One AudioPlayer plays them all. Three collections stay in step: audioDataList, segmentViews and
 * the player's own list. addAudioData appends to all three, and DeleteClickListener removes from
 * them. updatePlayhead maps a timeline position to the segment that contains it. ProgressListener
 * forwards the player's pause and stop events to the main thread.
 */
package com.cyneria.aivoice.view.concat;

import app.dispatch.DispatchRunnable2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.listeners.PlaybackProgressTask;

import app.audio.AudioInfo;
import app.audio.AudioPlayer;

import recorder.RecorderStateListener;

import app.thread.MainThreadPoster;

import app.download2.DpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConcatView extends LinearLayout implements SegmentItemView.PlayCallback {

    /**
     * Kept in the same insertion order as segmentViews, and both are read back by
     * DeleteClickListener and AudioSegmentView.
     */
    public final ArrayList<AudioInfo> audioDataList;
    public final ArrayList<SegmentItemView> segmentViews;
    /**
     * DeleteClickListener stops the player when the segment being deleted is this one.
     */
    public SegmentItemView selectedView;

    public final AudioPlayer player;

    public ConcatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioDataList = new ArrayList<>();
        segmentViews = new ArrayList<>();

        // One player serves every segment, and its listener holds a reference back to this view.
        player = new AudioPlayer();
        player.addListener(new ProgressListener(this));
    }

    /**
     * The shared player's listener. PlaybackProgressTask case 2 and DispatchRunnable2 case 16 cast
     * back to it to reach the view through outer.
     */
    public static final class ProgressListener implements RecorderStateListener {
        public final ConcatView outer;

        public ProgressListener(ConcatView outer) {
            this.outer = outer;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPaused(long currentProgress) {
            // Hands the paused position to the main thread as a PlaybackProgressTask with case 2.
            MainThreadPoster.post(new PlaybackProgressTask(this, currentProgress, 2));
        }

        @Override
        public void onResumed(long currentProgress) {

        }

        @Override
        public void onStopped(long currentProgress) {
            // Posts a DispatchRunnable2 with case 16 to the main thread and does not forward the
            // stop position.
            MainThreadPoster.post(new DispatchRunnable2(16, this));
        }
    }

    public final void addAudioData(AudioInfo audioInfo) {
        // The new clip starts where the existing clips end, e.g. earlier clips of 2000 and 3000
        // give start 5000.
        long start = 0;

        if (!audioDataList.isEmpty()) {
            Iterator iterator = audioDataList.iterator();
            while (iterator.hasNext()) {
                AudioInfo old = (AudioInfo) iterator.next();
                start += old.getClipDuration();
            }
        }

        // Writes into the caller's AudioInfo, which the segment views and play button read later.
        audioInfo.startTime = start;

        SegmentItemView segmentView = new SegmentItemView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 12dp top margin is converted to pixels for LayoutParams.
        lp.topMargin = (int) DpUtils.dpToPx(12f);
        addView(segmentView, lp);
        // Audio data goes in before the callback, so the inner view already has a clip when play
        // becomes active.
        segmentView.setAudioData(audioInfo);
        segmentView.setPlayCallback(this);
        // The append comes after the summing loop, so the new clip is not counted in its own
        // start.
        audioDataList.add(audioInfo);
        player.addAudio(audioInfo);
        segmentViews.add(segmentView);
    }

    /**
     * Update playback state
     *
     * @param currentPosition Current playback position
     */
    public final void updatePlayhead(long currentPosition) {
        // Visits every segment on each call, clearing the segments that are out of range as well
        // as updating the one in range.
        Iterator iterator = segmentViews.iterator();
        while (iterator.hasNext()) {
            SegmentItemView view = (SegmentItemView) iterator.next();

            // The range is half-open: with segments 0..2000 and 2000..5000, position 2000 belongs
            // to the second one.
            boolean inRange = currentPosition >= view.getStartTime() &&
                    currentPosition < view.getEndTime();
            if (inRange) {
                // The progress passed is the offset inside the segment, e.g. position 2500 in a
                // segment starting at 2000 gives 500.
                view.updateProgress(currentPosition - view.getStartTime());
            } else {
                // -1 tells SegmentItemView.updateProgress to put the cursor in its "not playing"
                // state.
                view.updateProgress(-1);
            }
            view.setPlaying(inRange);
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect this view's state.
     */
    public List<AudioInfo> getAudioDataList() {
        return audioDataList;
    }

    public AudioPlayer getPlayer() {
        return player;
    }
}
