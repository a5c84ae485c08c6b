/*
 * Shows one audio clip as a waveform with a range cursor and a time panel, plus a play button for
 * that clip. The constructor inflates the layout and binds four child views. The play handler
 * casts the callback to ConcatView and starts or stops that container's shared player over this
 * clip's slice of the combined timeline. setAudioData creates the waveform on first use, posts its
 * setup, and sets the time panel to the whole file. Play clicks do nothing until both
 * setDialogClickCallback and setAudioData have been called.
 */
package com.cyneria.aivoice.view.concat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.view.DetailTimePanel;
import com.cyneria.aivoice.view.RangeCursorView;

import androidx.viewbinding.ViewBindings;

import app.ui.binding.DetailTimePanelBinding;

import app.audio.AudioInfo;

import segment.AudioSegmentSetupTask;
import segment.WaveformCursorListener;

public class AudioSegmentView extends RelativeLayout {


    public final DetailTimePanelBinding binding;

    public SegmentItemView.PlayCallback dialogClickCallback;

    public AudioSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates straight into this layout, so the child lookups below search this view's own
        // subtree.
        LayoutInflater.from(getContext()).inflate(R.layout.view_audio_segment, this);
        // id always holds the view being looked up, so the exception below names the first missing
        // view.
        int id = R.id.audio_wav_bar;
        FrameLayout audioWavBar = (FrameLayout) ViewBindings.findChildViewById(this, R.id.audio_wav_bar);
        if (audioWavBar != null) {
            id = R.id.btn_play;
            ImageView playButton = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_play);
            if (playButton != null) {
                id = R.id.time_panel;
                DetailTimePanel timePanel = (DetailTimePanel) ViewBindings.findChildViewById(this, R.id.time_panel);
                if (timePanel != null) {
                    id = R.id.wav_form_view;
                    ImageView waveFormView = (ImageView) ViewBindings.findChildViewById(this, R.id.wav_form_view);
                    if (waveFormView != null) {
                        binding = new DetailTimePanelBinding(audioWavBar, playButton, timePanel, waveFormView);

                        // Bails out quietly when no callback or no audio data is set, so a click
                        // before setup has no effect.
                        playButton.setOnClickListener(view -> {
                            SegmentItemView.PlayCallback callback = dialogClickCallback;
                            if (callback == null)
                                return;
                            AudioInfo audioInfo = audioData;
                            if (audioInfo == null)
                                return;
                            long startTime = audioInfo.startTime;
                            // Both bounds are on the concatenated timeline, e.g. startTime 3000
                            // and clip duration 2000 give 3000..5000.
                            long endTime = startTime + audioInfo.getClipDuration();
                            // The selected state of this image is the playing flag that
                            // SegmentItemView.setPlaying writes.
                            boolean isPlaying = binding.imageView.isSelected();

                            // Any PlayCallback that is not a ConcatView makes this cast throw
                            // ClassCastException.
                            ConcatView concatView = (ConcatView) callback;
                            // With no segments in the container, the click is ignored whether
                            // playing or not.
                            if (!concatView.segmentViews.isEmpty()) {
                                if (isPlaying) {
                                    concatView.player.stop();
                                } else {
                                    // Hands the player this clip's start and end on the combined
                                    // timeline, with the start passed twice.
                                    concatView.player.play(startTime, endTime, startTime, false);
                                }
                            }
                        });
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the pending id into a
        // readable name.
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Null until setAudioData runs; the play handler and SegmentItemView's time getters check for
     * that.
     */
    public AudioInfo audioData;


    /**
     * Created on the first setAudioData and reused afterwards, so repeat calls add no extra views.
     */
    public RangeCursorView waveform;

    public void setAudioData(AudioInfo audioData) {
        this.audioData = audioData;

        // The time panel and setup task use duration, not getClipDuration(), so they span the
        // whole file.
        long duration = audioData.duration;
        if (waveform == null) {
            waveform = new RangeCursorView(getContext());
            // The cursor's horizontal bounds come from closeIcon's edges as of the last layout
            // pass.
            float minX = binding.closeIcon.getLeft();
            float maxX = binding.closeIcon.getRight();
            waveform.minX = minX;
            waveform.maxX = maxX;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (App.context.getResources().getDisplayMetrics().density * 88.0F));
            lp.gravity = Gravity.CENTER_VERTICAL;
            binding.root.addView(waveform, lp);
        }

        waveform.setSelected(true);

        // post defers the setup task to the UI thread's queue, so it runs after this method
        // returns with the full duration.
        waveform.post(new AudioSegmentSetupTask(this, duration));

        // The panel spans 0 to duration rather than the clip length.
        binding.timePanel.setStartUs(0L);
        binding.timePanel.setEndUs(duration);

        // Installs a new cursor listener on each call, replacing the previous one.
        waveform.setCursorCallback(new WaveformCursorListener(this));
    }

    public AudioInfo getAudioData() {
        return audioData;
    }


    /**
     * Index 0 holds the panel's start and index 1 its end, both read in milliseconds.
     */
    public long[] getSelectTimestamp() {
        long[] ret = new long[2];
        ret[0] = binding.timePanel.getStartMs();
        ret[1] = binding.timePanel.getEndMs();
        return ret;
    }


    /**
     * SegmentItemView.setPlayCallback calls this with its own callback, and passing null disables
     * the play button.
     */
    public void setDialogClickCallback(SegmentItemView.PlayCallback playCallback) {
        this.dialogClickCallback = playCallback;
    }
}
