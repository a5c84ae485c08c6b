package segment;

import app.audio.AudioInfo;

import com.cyneria.aivoice.view.RangeCursorView;
import com.cyneria.aivoice.view.concat.AudioSegmentView;
import com.cyneria.aivoice.view.concat.ConcatView;

/**
 * Trim cursor of one concatenation segment. Dragging shows the times; letting go sets the used
 * part of the file (startMs..endMs) and lays the concatenation timeline out again.
 */
public final class WaveformCursorListener implements RangeCursorView.CursorCallback {
    public final AudioSegmentView view;

    public WaveformCursorListener(AudioSegmentView view) {
        this.view = view;
    }

    @Override
    public void onCursorDrag(float leftFrac, float rightFrac) {
        AudioInfo audioData = view.getAudioData();
        if (audioData == null) {
            return;
        }
        view.binding.timePanel.setStartUs((long) (audioData.duration * leftFrac));
        view.binding.timePanel.setEndUs((long) (audioData.duration * rightFrac));
    }

    @Override
    public void onCursorRelease(float leftFrac, float rightFrac) {
        AudioInfo audioData = view.getAudioData();
        if (audioData == null) {
            return;
        }
        onCursorDrag(leftFrac, rightFrac);
        audioData.startMs = (long) (audioData.duration * leftFrac);
        audioData.endMs = (long) (audioData.duration * rightFrac);
        // The clips that follow move on the shared timeline.
        if (view.dialogClickCallback instanceof ConcatView) {
            ConcatView concatView = (ConcatView) view.dialogClickCallback;
            concatView.player.stop();
            concatView.player.refreshPlayback();
        }
    }

    @Override
    public void onCursorSelect(RangeCursorView cursor, float leftFrac, float rightFrac) {
        cursor.setSelected(true);
    }
}
