/*
 * Starts or pauses recording on the record screen. It first requires the RECORD_AUDIO permission,
 * then sends non-VIP dictation users to the VIP page while store readiness is false. Screen mode
 * first asks for screen-capture consent. Otherwise a missing recorder is created, after which each
 * click flips it between recording and paused and the button's selected state follows.
 */
package app.listeners;

import android.content.Context;
import android.media.projection.MediaProjectionManager;
import android.view.View;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.RecordActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.manager.UserManager;

import recorder.RecordScene;
import app.util.CommonUtils;

public final class RecordToggleClickListener implements View.OnClickListener {
    public final RecordActivity activity;
    public RecordToggleClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without the microphone permission the click is silently ignored.
        int result = App.context.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO);
        if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Dictation mode (WRITE) for a non-VIP user while isStoreReady is false pauses any active
        // recording, clears the button and opens the VIP page instead of toggling.
        if (activity.modeBean != null && activity.modeBean.recordMode == RecordScene.WRITE &&
                !UserManager.getInstance().isVip() && !CommonUtils.isStoreReady()) {
            if (activity.recorder != null && activity.recorder.isRecording) {
                activity.recorder.pause();
                activity.binding.btnRecord.setSelected(false);
            }
            VipActivity.launch(activity, "VIP页面_语言听写");
            return;
        }

        // Screen mode without a projection only launches the system consent dialog. If no recorder
        // exists yet, nothing starts on this click.
        if (activity.modeBean != null && activity.modeBean.recordMode == RecordScene.SCREEN && activity.mediaProjection == null) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            activity.screenCaptureLauncher.launch(mediaProjectionManager.createScreenCaptureIntent());
        } else if (activity.recorder == null) {
            // Only the screen mode records through the projection; the others use the microphone.
            activity.recorder = RecordActivity.createRecorder(activity, activity.modeBean,
                    activity.modeBean.recordMode == RecordScene.SCREEN ? activity.mediaProjection : null);
        }

        // Example: an idle recorder starts and the button is selected. A second click pauses it
        // and deselects the button.
        if (activity.recorder != null) {
            if (!activity.recorder.isRecording) {
                activity.recorder.start();
                activity.binding.btnRecord.setSelected(true);
            } else {
                activity.recorder.pause();
                activity.binding.btnRecord.setSelected(false);
            }
        }
    }
}
