/*
 * Opens DenoiseResultActivity to compare the two paths given at construction, passed as
 * first_audio and second_audio with result_type 2. openResultPage hides the activity's progress
 * dialog first, and does nothing at all when the activity is finishing or destroyed, so a late
 * call cannot start a page from a closed screen.
 */
package app.listeners;

import android.content.Intent;

import app.download2.DownloadManager;
import com.cyneria.aivoice.DenoiseResultActivity;
import com.cyneria.aivoice.MediaActivity;

public final class DenoiseDoneCallback implements DownloadManager.TimeoutTarget {
    public final MediaActivity activity;
    public final String originPath;
    public final String resultPath;

    public DenoiseDoneCallback(MediaActivity activity, String originPath, String resultPath) {
        this.activity = activity;
        this.originPath = originPath;
        this.resultPath = resultPath;
    }

    public final void openResultPage() {
        MediaActivity activity = this.activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.progressDialog.hide();
            Intent launchIntent = new Intent(activity, DenoiseResultActivity.class);
            launchIntent.putExtra("first_audio", this.originPath);
            launchIntent.putExtra("second_audio", this.resultPath);
            launchIntent.putExtra("result_type", 2);
            activity.startActivity(launchIntent);
        }
    }
}
