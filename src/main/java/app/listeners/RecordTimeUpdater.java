/*
 * Runnable holding a RecordCallback owner, an elapsed time and a volume. It shows the elapsed
 * time, plus continueFile's duration when a recording is being continued, and feeds the volume to
 * the wave view. For a non-VIP user past 60000 ms in the WRITE scene it clears HAVE_FREE_TRY,
 * pauses the recorder, unselects the record button and shows the VIP tip; the time display still
 * updates afterwards.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.RecordModeBean;
import com.cyneria.aivoice.manager.UserManager;

import recorder.PcmAudioRecorder;
import recorder.RecordScene;
import app.download2.KvStore;
import app.download2.TimeFormat;

/**
 * Updates the recording time and wave display; ends the free trial after one minute for non-VIP users.
 */
public final class RecordTimeUpdater implements Runnable {

    public final RecordCallback owner;
    public final long elapsedMs;
    public final float volume;

    public RecordTimeUpdater(RecordCallback owner, long elapsedMs, float volume) {
        this.owner = owner;
        this.elapsedMs = elapsedMs;
        this.volume = volume;
    }

    @Override
    public final void run() {
        RecordActivity activity = owner.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        long duration = elapsedMs;
        // Strictly over one minute, so exactly 60000 ms is still free; each later run past the
        // limit repeats the pause and the tip.
        if (duration > 60000 && !UserManager.getInstance().isVip()) {
            RecordModeBean record = activity.modeBean;
            if (record != null && record.recordMode == RecordScene.WRITE) {
                KvStore store = KvStore.getInstance();
                // The flag is written only when the store is available; otherwise nothing is
                // saved.
                if (store.isAvailable()) {
                    store.store.putBoolean("HAVE_FREE_TRY", false);
                }
                PcmAudioRecorder recorder = activity.recorder;
                if (recorder != null) {
                    recorder.pause();
                    activity.binding.btnRecord.setSelected(false);
                }
                activity.binding.layoutVipTip.setVisibility(View.VISIBLE);
            }
        }
        MyFile file = activity.continueFile;
        long total = duration;
        if (file != null) {
            // Continuing a file adds its earlier length: 30000 ms elapsed on a 90000 ms file shows
            // 120000 ms.
            total = duration + file.durationMs;
        }
        activity.binding.tvTime.setText(TimeFormat.formatHms(total));
        if (activity.binding.waveView.getVisibility() == View.VISIBLE) {
            // The amplitude is 1 plus |volume|, so silence still adds 1.0 and a negative volume
            // counts like a positive one; a hidden wave view gets nothing.
            activity.binding.waveView.addAmplitude(1.0f + Math.abs(volume));
        }
    }
}
