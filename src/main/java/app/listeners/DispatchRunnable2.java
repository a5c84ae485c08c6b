/*
 * Runs one of two main-thread jobs, chosen by taskType, on objects passed in untyped. Case 0 uses
 * MediaActivity's extract callback and the video's info to show a paid-transcription tip with
 * durations. Every other value lays out range cursors over an audio editor's waveform. The caller
 * must pair the taskType with matching target and extra types, or the casts throw
 * ClassCastException.
 */
package app.listeners;

import android.widget.ImageView;

import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.bean.media.VideoInfo;
import com.cyneria.aivoice.view.AudioEditView;
import com.cyneria.aivoice.view.RangeCursorView;

import app.download2.DpUtils;
import app.ui.binding.AudioEditPanel;
import ui.dialog.VipTipDialog;

public final class DispatchRunnable2 implements Runnable {
    /**
     * 0 selects the transcription tip. 1 and any other value select the cursor layout.
     */
    public final int taskType;

    /**
     * Case 0 expects a MediaActivity.ExtractCallback here, and the other cases expect an
     * AudioEditView.
     */
    public final Object target;
    /**
     * Case 0 expects a VideoInfo here, and the other cases expect a RangeCursorView.
     */
    public final Object extra;
    /**
     * Case 0 treats this as a seconds total from which valueB is subtracted. The cursor case
     * treats it as the start time, in audioInfo.duration's unit.
     */
    public final long valueA;
    /**
     * Case 0 subtracts this from valueA. The cursor case treats it as the end time.
     */
    public final long valueB;

    public DispatchRunnable2(int taskType, long valueA, long valueB, Object target, Object extra) {
        this.taskType = taskType;
        this.target = target;
        this.extra = extra;
        this.valueA = valueA;
        this.valueB = valueB;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0: {
                MediaActivity.ExtractCallback callback = (MediaActivity.ExtractCallback) target;
                VideoInfo videoInfo = (VideoInfo) extra;
                MediaActivity mediaActivity = callback.outer;
                // The tip is not shown once the activity is finishing or destroyed.
                if (mediaActivity.isFinishing() || mediaActivity.isDestroyed())
                    return;
                VipTipDialog dialog = VipTipDialog.show(mediaActivity.binding.rootView);
                // The duration is in milliseconds: 125000 becomes 2 minutes 5 seconds. The
                // remaining time is valueA minus valueB in seconds: 600 minus 150 gives 450, shown
                // as 7 minutes 30 seconds.
                dialog.showTip(String.format("本段音频时长%d分钟%d秒\n需付费转写", videoInfo.duration / 1000 / 60, videoInfo.duration / 1000 % 60), String.format("语音转文字剩余时长%d分钟%d秒，开通会员不限时长", (valueA - valueB) / 60, (valueA - valueB) % 60), "VIP页面_语音转文字弹窗");
            }
            break;


            case 1:
            default: {
                AudioEditView view = (AudioEditView) target;
                RangeCursorView rangeCursorView = (RangeCursorView) extra;
                // The cursors span the waveform's horizontal extent; the start and end times are
                // given to them as fractions of the whole duration.
                int cursorSize = (int) DpUtils.dpToPx(28.0f);
                AudioEditPanel panel = view.panel;
                ImageView wave = (ImageView) panel.boundsView;
                float left = wave.getLeft();
                float right = wave.getRight();
                // Example: a start of 3000 in a 12000 duration gives 0.25. audioInfo.duration must
                // be non-zero for these fractions to be finite.
                float startFrac = valueA * 1.0f / view.audioInfo.duration;
                float endFrac = valueB * 1.0f / view.audioInfo.duration;
                rangeCursorView.setupCursors(cursorSize, left, right, startFrac, endFrac);
                // The colour index is the last position in cursorViews. The list must already hold
                // at least one view and stay within CURSOR_COLORS' length.
                rangeCursorView.setCursorColor(AudioEditView.CURSOR_COLORS[view.cursorViews.size() - 1]);
            }
            break;
        }
    }
}
