package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.media.projection.MediaProjectionManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cyneria.aivoice.RecordActivity;

/**
 * Result of the screen-capture consent that RecordToggleClickListener asks for in the screen
 * mode. A granted projection is kept on the activity and recording starts with it; a refusal
 * leaves the activity without a recorder.
 */
public final class ScreenCaptureResultCallback implements ActivityResultCallback<ActivityResult> {
    public final RecordActivity activity;

    public ScreenCaptureResultCallback(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.mediaProjection = manager.getMediaProjection(result.getResultCode(), result.getData());
        // Same path as a tap on the record button, now with the projection in place.
        activity.binding.btnRecord.performClick();
    }
}
