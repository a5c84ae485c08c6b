package com.cyneria.aivoice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import app.audio.AudioInfo;
import app.ui.binding.AudioEditPanel;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;

import java.util.ArrayList;

/**
 * Range editor of the trim view: range cursors over the wave image, the selected range's times
 * (DetailTimePanel), fine start and end adjustment (EditDetailTimeView) and a player for the whole
 * audio. Times are in milliseconds.
 */
public class AudioEditView extends FrameLayout {
    /**
     * Colour of each cursor, by its place in cursorViews.
     */
    public static final int[] CURSOR_COLORS = {0xFFFFB74D, 0xFF4FC3F7, 0xFFF06292, 0xFFAED581};

    public final AudioEditPanel panel;
    public AudioInfo audioInfo;
    public final ArrayList<RangeCursorView> cursorViews = new ArrayList<>();
    /**
     * How many ranges may be marked at once; the trim view marks one.
     */
    public int maxCursorCount = 1;
    /**
     * The range whose times the panel shows and the time fields move.
     */
    public RangeCursorView selectedCursor;

    public AudioEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_audio_edit, this);
        int id = R.id.iv_wave;
        ImageView ivWave = (ImageView) ViewBindings.findChildViewById(this, id);
        if (ivWave != null) {
            id = R.id.cursor_container;
            FrameLayout cursorContainer = (FrameLayout) ViewBindings.findChildViewById(this, id);
            if (cursorContainer != null) {
                id = R.id.time_panel;
                DetailTimePanel timePanel = (DetailTimePanel) ViewBindings.findChildViewById(this, id);
                if (timePanel != null) {
                    id = R.id.start_time_view;
                    EditDetailTimeView startTimeView = (EditDetailTimeView) ViewBindings.findChildViewById(this, id);
                    if (startTimeView != null) {
                        id = R.id.end_time_view;
                        EditDetailTimeView endTimeView = (EditDetailTimeView) ViewBindings.findChildViewById(this, id);
                        if (endTimeView != null) {
                            id = R.id.player_seek_bar;
                            AudioPlayerSeekBar playerSeekBar = (AudioPlayerSeekBar) ViewBindings.findChildViewById(this, id);
                            if (playerSeekBar != null) {
                                panel = new AudioEditPanel(ivWave, cursorContainer, timePanel, startTimeView, endTimeView,
                                        playerSeekBar);
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(id)));
    }

    /**
     * Loads the audio into the player and lets the time fields range over its whole length. The
     * cursors are made by the caller (AudioTrimView.setAudioData).
     */
    public void setAudioData(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
        ((EditDetailTimeView) panel.startTimeView).setMaxTimeMs(audioInfo.duration);
        ((EditDetailTimeView) panel.endTimeView).setMaxTimeMs(audioInfo.duration);
        ((AudioPlayerSeekBar) panel.playerSeekBar).setAudio(audioInfo);
    }

    public AudioInfo getAudioData() {
        return audioInfo;
    }

    /**
     * {start, end} of the selected range in ms, as the time panel shows them.
     */
    public long[] getSelectTimestamp() {
        DetailTimePanel detailTimePanel = (DetailTimePanel) panel.detailTimePanel;
        return new long[]{detailTimePanel.getStartMs(), detailTimePanel.getEndMs()};
    }
}
