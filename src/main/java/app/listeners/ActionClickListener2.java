/*
 * Handles a click in one of two ways chosen by kind: kind 0 ends a recording for a
 * RecordModeClickListener2 target, and every other kind treats target as a VipActivity and queues
 * DelayedAction kind 16 on a background thread. When a recording ends, it either deletes the
 * temporary file or hands the recorder's settings to RecordResultRunnable for saving, then reopens
 * the mode selector.
 */
package app.listeners;

import android.view.View;

import app.delay.DelayedAction;
import app.download2.FileUtils;
import recorder.PcmAudioRecorder;
import app.thread.MainThreadPoster;
import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.VipActivity;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        Object obj = target;
        // target is cast according to kind without a check, so a mismatched pair fails with
        // ClassCastException at click time.
        switch (i) {
            case 0:
                RecordModeClickListener2 listener = (RecordModeClickListener2) obj;
                RecordActivity activity = listener.activity;
                PcmAudioRecorder recorder = activity.recorder;
                // Recordings shorter than three seconds are deleted instead of saved.
                if (recorder.duration < 3000L) {
                    String tmp = recorder.tmpFilePath;
                    RecordActivity.stopRecording(activity);
                    FileUtils.deleteByPath(tmp);
                } else {
                    // The path and format values are copied into locals before stopRecording runs,
                    // and the background save works from these copies.
                    String tmp = recorder.tmpFilePath;
                    int tmp2 = recorder.sampleRate;
                    int tmp3 = recorder.channelConfig;
                    int tmp4 =  recorder.audioFormat;
                    RecordActivity.stopRecording(activity);
                    MainThreadPoster.runInBackground(new RecordResultRunnable(listener, tmp, tmp2, tmp3, tmp4));
                }
                // 8 is View.GONE. The confirmation hides whether the recording was kept or
                // dropped, and the mode list opens on the current mode.
                activity.confirmDialog.setVisibility(8);
                activity.binding.modeSelector.setSelectMode(activity.modeBean);
                activity.binding.modeSelector.showDialog();
                activity.binding.btnRecord.setSelected(false);
                break;
            default:
                VipActivity activity2 = (VipActivity) obj;
                int i3 = VipActivity.DEFAULT_INDEX;
                activity2.getClass();
                MainThreadPoster.runInBackground(new DelayedAction(16, activity2));
                break;
        }
    }
}
