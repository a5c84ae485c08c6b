/*
 * Handles permission results for RECORD_AUDIO, ignores any other name, and reports granted or
 * denied to the optional callback. It increments the counters shared in PermissionState, so its
 * choices depend on earlier requests, including those counted by StoragePermissionCallback.
 */
package app.download2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.cyneria.aivoice.BaseActivity;

import permissions.PermissionResult;
import reactive.Consumer;
import ui.dialog.PermissionResultDismisser;

public final class RecordAudioPermissionCallback implements Consumer<Object> {
    public final PermissionState.PermissionCallback callback;
    public final Activity activity;

    public RecordAudioPermissionCallback(BaseActivity activity,
                                         PermissionResultDismisser callback) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        PermissionResult permission = (PermissionResult) o;
        if (permission.name.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
            PermissionState.requestCount[0]++;
            if (permission.granted) {
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                // A denial that can still show rationale produces only a toast and a false result;
                // settings are not opened on this path.
                if (permission.shouldShowRequestPermissionRationale) {
                    Toast.makeText(activity, "获取录音权限失败", Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false);
                    }

                    // On a permanent denial, settings are skipped only when more than one request
                    // has been counted and this is the first permanent denial. Example: counts 1
                    // and 1 open settings, 2 and 1 return, and 3 and 2 open settings again.
                    int deny = ++PermissionState.denyCount[0];
                    if (PermissionState.requestCount[0] > 1 && deny <= 1) {
                        return;
                    }
                    Intent settingsIntent = new
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                            .parse("package:" + activity.getPackageName()));
                    // Starts only when some activity resolves the intent. Request code 2 sets this
                    // result apart from the storage flow's code 1.
                    if (activity.getPackageManager()
                            .resolveActivity(settingsIntent, PackageManager.MATCH_DEFAULT_ONLY)
                            != null) {
                        // Launch the settings activity if needed
                        activity.startActivityForResult(settingsIntent, 2);
                    }
                }
            }
        }
    }
}
