package app.listeners;

import app.download2.PermissionState;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.RecordActivity;

/**
 * "继续录音" on the audio result page: with the recording permission granted, the recorder opens
 * to continue this file, and the page closes; the recorder opens the page of the longer file when
 * it is saved.
 */
public final class RecordingCallback implements PermissionState.PermissionCallback {
    public final AudioResultActivity activity;

    public RecordingCallback(AudioResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean granted) {
        if (granted) {
            RecordActivity.start(activity, activity.myFile);
            activity.finish();
        }
    }
}
