/*
 * Draws one row of ConcatView. The constructor inflates the row layout and binds a delete button,
 * an AudioSegmentView, a name label and a volume bar, then wires the delete and volume listeners.
 * setAudioData and setPlayCallback pass their values on to the inner AudioSegmentView. The start
 * and end times are read from that inner view's audio data. updateProgress turns a position inside
 * the segment into a fraction of the whole file for the waveform cursor.
 */
package com.cyneria.aivoice.view.concat;

import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.view.RangeCursorView;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

import app.ui.binding.AudioSegmentBinding;

import app.audio.AudioInfo;

import segment.SegmentProgressListener;

import java.io.File;

/**
 * For displaying audio segments.
 */
public final class SegmentItemView extends FrameLayout {

    public final AudioSegmentBinding binding;

    public SegmentItemView(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_audio_segment, this);
        int id = R.id.btn_delete;
        ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_delete);
        if (deleteButton != null) {
            id = R.id.fl_seekbar;
            // The seekbar container is only checked for presence and is not kept in the binding.
            if ((FrameLayout) ViewBindings.findChildViewById(this, R.id.fl_seekbar) != null) {
                id = R.id.segment_view;
                AudioSegmentView segmentView = (AudioSegmentView) ViewBindings.findChildViewById(this, R.id.segment_view);
                if (segmentView != null) {
                    id = R.id.tv_name;
                    TextView nameText = (TextView) ViewBindings.findChildViewById(this, R.id.tv_name);
                    if (nameText != null) {
                        id = R.id.volume_progress;
                        PlayProgressBar volumeProgress = (PlayProgressBar) ViewBindings.findChildViewById(this,
                                R.id.volume_progress);
                        if (volumeProgress != null) {
                            binding = new AudioSegmentBinding(deleteButton, segmentView, nameText, volumeProgress);

                            setBackgroundResource(R.drawable.bg_corner16_black27);
                            // Each row gets its own listener, which reaches ConcatView through
                            // this row's playCallback.
                            deleteButton.setOnClickListener(new DeleteClickListener(this));

                            volumeProgress.setProgressChangeListener(new SegmentProgressListener(this));
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Set by setAudioData, but getAudioData reads the inner view's copy instead.
     */
    public AudioInfo audioData;

    public final void setPlaying(boolean isPlaying) {
        // The play button reads this selected state to decide between stop and play.
        binding.segmentView.binding.imageView.setSelected(isPlaying);
    }

    // Moves the waveform's play cursor; a negative position sets it to -1.
    public final void updateProgress(long currentProgress) {
        RangeCursorView playhead = this.binding.segmentView.waveform;
        // The waveform is null until the inner view's setAudioData has run, and then no update
        // happens.
        if (playhead == null)
            return;

        // The fraction is measured against the whole file: (position in segment + startMs) /
        // duration. For example, 500 into a segment with startMs 1000 and duration 4000
        // gives 0.375.
        playhead.playProgress = currentProgress < 0 ? -1
                : (float) (currentProgress + this.binding.segmentView.getAudioData().startMs) * 1.0f
                / this.binding.segmentView.getAudioData().duration;
        // Forces a redraw so the new playProgress shows.
        playhead.invalidate();
    }

    public AudioInfo getAudioData() {
        return binding.segmentView.getAudioData();
    }

    public long getEndTime() {
        // Returning -1 for both bounds keeps the segment out of range in updatePlayhead, since no
        // position is both >= -1 and < -1.
        if (binding.segmentView.getAudioData() == null)
            return -1;
        // End equals start plus the clip's duration, e.g. 5000 + 2000 = 7000.
        return binding.segmentView.getAudioData().startTime +
                binding.segmentView.getAudioData().getClipDuration();
    }

    public long getStartTime() {
        if (binding.segmentView.getAudioData() == null)
            return -1;
        return binding.segmentView.getAudioData().startTime;
    }

    public void setAudioData(AudioInfo audioData) {
        this.audioData = audioData;

        // Shows only the last part of the path, e.g. a path ending in clip.wav shows clip.wav.
        binding.textView.setText(new File(audioData.path).getName());
        // The inner view creates its waveform here, so updateProgress does nothing until this has
        // run.
        binding.segmentView.setAudioData(audioData);
        // The volume bar starts from the clip's stored progress value.
        binding.progressBar.setProgress(audioData.progress);
    }

    public PlayCallback playCallback;

    public void setPlayCallback(PlayCallback playCallback) {
        // Passing null detaches both this row and its inner play button.
        this.playCallback = playCallback;
        binding.segmentView.setDialogClickCallback(playCallback);
    }

    /**
     * Implemented by the container that handles a segment's play and delete clicks.
     */
    public interface PlayCallback {

    }

}
