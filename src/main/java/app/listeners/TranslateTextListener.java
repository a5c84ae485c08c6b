/*
 * Receives recognized text from the PCM recorder and replaces the text of the last chat item on
 * the main thread; raw audio data is ignored.
 */
package app.listeners;

import android.text.TextUtils;

import com.cyneria.aivoice.TranslateActivity;

import recorder.PcmAudioRecorder;
import app.thread.MainThreadPoster;

public final class TranslateTextListener implements PcmAudioRecorder.RecordingCallback {
    public final TranslateActivity activity;

    public TranslateTextListener(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onText(final String text) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when the text arrives, so text is dropped
                // once the recorder field is null.
                if (!TextUtils.isEmpty(text) && activity.recorder != null) {
                    activity.chatAdapter.changeLastItemText(text);
                }
            }
        });
    }

    @Override
    public void onAudioData(long pts, byte[] data) {

    }
}
