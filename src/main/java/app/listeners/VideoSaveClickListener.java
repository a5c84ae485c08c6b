/*
 * Saves the result video after a permission prompt. A click asks PermissionDialog for request 2 on
 * the screen's root view. When permission is granted, the callback starts a background save
 * runnable: one for Android 10 (Q) and above, another for older versions.
 */
package app.listeners;

import android.os.Build;
import android.view.View;

import app.download2.PermissionState;
import app.helper.GenericRunnable;
import app.thread.MainThreadPoster;
import ui.dialog.PermissionDialog;

import com.cyneria.aivoice.VideoResultActivity;

public final class VideoSaveClickListener implements View.OnClickListener {
    public final VideoResultActivity activity;

    public VideoSaveClickListener(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PermissionDialog.requestPermission(this.activity.binding.root, 2, new PermissionCallback(this));
    }

    /**
     * The save runnables cast back to this class to reach the screen through owner.
     */
    public static final class PermissionCallback implements PermissionState.PermissionCallback {
        public final VideoSaveClickListener owner;

        public PermissionCallback(VideoSaveClickListener owner) {
            this.owner = owner;
        }

        @Override
        public final void onResult(boolean success) {
            // A refused permission does nothing, and no message is shown here.
            if (success) {
                MainThreadPoster.runInBackground(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q ? new BackgroundTaskRunnable(11, this) : new GenericRunnable(12, this));
            }
        }
    }
}
