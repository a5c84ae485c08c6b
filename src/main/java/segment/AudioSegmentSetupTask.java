package segment;

import app.audio.AudioInfo;
import app.download2.DpUtils;

import com.cyneria.aivoice.view.RangeCursorView;
import com.cyneria.aivoice.view.concat.AudioSegmentView;

/**
 * Posted by AudioSegmentView.setAudioData once its range cursor is added: lays the cursor over the
 * wave image, now that it has its size, at the segment's used part of the file.
 */
public final class AudioSegmentSetupTask implements Runnable {
    public final AudioSegmentView view;
    public final long duration;

    public AudioSegmentSetupTask(AudioSegmentView view, long duration) {
        this.view = view;
        this.duration = duration;
    }

    @Override
    public final void run() {
        RangeCursorView waveform = view.waveform;
        AudioInfo audioData = view.getAudioData();
        if (waveform == null || audioData == null) {
            return;
        }
        // The cursors are set up once; a later call only moves them.
        float leftFrac = duration > 0 ? audioData.startMs * 1.0f / duration : 0f;
        float rightFrac = duration > 0 ? audioData.endMs * 1.0f / duration : 1f;
        if (waveform.leftCursor == null) {
            waveform.setupCursors((int) DpUtils.dpToPx(24.0f), view.binding.closeIcon.getLeft(),
                    view.binding.closeIcon.getRight(), leftFrac, rightFrac);
        } else {
            waveform.minX = view.binding.closeIcon.getLeft();
            waveform.maxX = view.binding.closeIcon.getRight();
            waveform.setLeftCursorTime(leftFrac);
            waveform.setRightCursorTime(rightFrac);
        }
        view.binding.timePanel.setStartUs(audioData.startMs);
        view.binding.timePanel.setEndUs(audioData.endMs);
    }
}
