/*
 * Receives the outcome of one result download for a MediaActivity: on success it opens
 * DenoiseResultActivity to compare the task's original file with the local path given at
 * construction, and on failure it only hides the progress dialog.
 */
package app.listeners;

import android.content.Intent;

import app.download2.DownloadManager;
import app.thread.MainThreadPoster;
import com.cyneria.aivoice.DenoiseResultActivity;
import com.cyneria.aivoice.MediaActivity;
import com.cyneria.aivoice.bean.task.AudioAITask;

public final class DenoiseDownloadCallback implements DownloadManager.DownloadListener {
    public final MediaActivity activity;
    public final AudioAITask task;
    public final String text;

    public DenoiseDownloadCallback(MediaActivity activity, AudioAITask task, String text) {
        this.activity = activity;
        this.task = task;
        this.text = text;
    }

    @Override
    public final void onSuccess(String closingText) {
        // The page is started from the main thread, and only when the activity is neither
        // finishing nor destroyed; the closingText argument is not used, the stored text becomes
        // second_audio, and no result_type extra is added.
        MainThreadPoster.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                if (!DenoiseDownloadCallback.this.activity.isFinishing()
                        && !DenoiseDownloadCallback.this.activity.isDestroyed()) {
                    DenoiseDownloadCallback.this.activity.progressDialog.hide();
                    Intent launchIntent = new Intent(DenoiseDownloadCallback.this.activity, DenoiseResultActivity.class);
                    launchIntent.putExtra("first_audio", DenoiseDownloadCallback.this.task.originFile.path);
                    launchIntent.putExtra("second_audio", DenoiseDownloadCallback.this.text);
                    DenoiseDownloadCallback.this.activity.startActivity(launchIntent);
                }
            }
        });
    }

    @Override
    public final void onProgress(int i) {
    }

    @Override
    public final void onFailure(int reason) {
        this.activity.progressDialog.hide();
    }
}
