package segment;

import app.audio.AudioInfo;

import com.cyneria.aivoice.view.concat.SegmentItemView;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

/**
 * Volume slider of one concatenation segment. The slider runs 0..1 and its middle is the
 * original volume: progress 0.5 gives volume 1, 1 gives 2 and 0 mutes the segment.
 */
public final class SegmentProgressListener implements PlayProgressBar.ProgressChangeListener {
    public final SegmentItemView segmentView;

    public SegmentProgressListener(SegmentItemView segmentView) {
        this.segmentView = segmentView;
    }

    @Override
    public void onSeekStarted() {
    }

    @Override
    public void onChanged(float value) {
        AudioInfo audioData = segmentView.getAudioData();
        if (audioData == null) {
            return;
        }
        audioData.progress = value;
        audioData.volume = value * 2.0f;
    }

    @Override
    public void onSeekEnded(float endValue) {
        onChanged(endValue);
    }
}
