/*
 * Handles the stop-and-save tap on RecordActivity. It checks the combined recording length, builds
 * the transcript list and hands saving to a background RecordSaveTask. The recorder's temp path,
 * sample rate, channel config and audio format are read before RecordActivity.onRecordFinish runs,
 * and the task receives them as plain values.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.paraformer.Sentence;
import app.download2.ToastUtils2;
import common.util.MediaUtils;
import recorder.PcmAudioRecorder;
import app.thread.MainThreadPoster;

import java.util.ArrayList;

public final class RecordClickListener implements View.OnClickListener {
    public final RecordActivity activity;

    public RecordClickListener(RecordActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        PcmAudioRecorder rec = activity.recorder;
        // With no recorder, the tap does nothing.
        if (rec != null) {
            long v = rec.duration;
            MyFile f = activity.continueFile;
            if (f != null) {
                // When continuing a file, its length counts toward the minimum; for example, 2000
                // ms recorded plus 1500 ms existing gives 3500, which passes.
                v += f.durationMs;
            }
            if (v < 3000) {
                // Totals under 3000 ms only show this toast; nothing is saved and onRecordFinish
                // is not called.
                ToastUtils2.show2("录音时长不能低于3s");
            } else {
                MediaUtils.logAudioDuration(rec.duration, "录音");
                PcmAudioRecorder r = activity.recorder;
                String p = r.tmpFilePath;
                int sr = r.sampleRate;
                int ch = r.channelConfig;
                int impl = r.audioFormat;
                ArrayList list;
                // Recognized text becomes one sentence spanning 0 to duration. RecordSaveTask
                // shifts it when continuing a file.
                if (TextUtils.isEmpty(r.recognizedText)) {
                    list = new ArrayList();
                } else {
                    Sentence s = new Sentence();
                    s.text = r.recognizedText;
                    s.begin_time = 0;
                    s.end_time = r.duration;
                    list = new ArrayList();
                    list.add(s);
                }
                RecordActivity.onRecordFinish(activity);
                // Saving and any merging run in the background, and RecordSaveTask reports back by
                // posting to the main thread.
                MainThreadPoster.runInBackground(new RecordSaveTask(this, p, sr, ch, impl, list));
            }
        }

    }

}
