/*
 * Handles storage-related permission results for WRITE_EXTERNAL_STORAGE, READ_MEDIA_AUDIO and
 * READ_MEDIA_VIDEO, and reports the outcome to the optional callback. It shares the
 * PermissionState request and deny counters with RecordAudioPermissionCallback, so each flow's
 * counts affect when the other opens app settings.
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
import ui.dialog.PermissionResultDismisser2;

public final class StoragePermissionCallback implements Consumer<Object> {
    public final PermissionState.PermissionCallback callback;
    public final Activity activity;

    @Override
    public void accept(Object o) {
        PermissionResult permission = (PermissionResult) o;
        // Names are compared case-insensitively. Any other permission returns before the counters
        // change, so only these three names are counted here.
        if (!(permission.name.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || permission.name.equalsIgnoreCase("android.permission.READ_MEDIA_AUDIO")
                || permission.name.equalsIgnoreCase("android.permission.READ_MEDIA_VIDEO"))) {
            return;
        }
        PermissionState.requestCount[0]++;
        if (permission.granted) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            // While rationale can still be shown, the user gets a toast and a false result, and
            // settings stay closed.
            if (permission.shouldShowRequestPermissionRationale) {
                Toast.makeText(activity,
                        "获取读取存储权限失败", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onResult(false);
                }
            } else {
                if (callback != null) {
                    callback.onResult(false);
                }
                // Settings open on a permanent denial unless it is the first such denial after
                // more than one request. Example: requestCount 1 and deny 1 opens settings, 2 and
                // 1 returns, and 4 and 2 opens.
                int deny = ++PermissionState.denyCount[0];
                if (PermissionState.requestCount[0] > 1 && deny <= 1) {
                    return;
                }
                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                        .parse("package:" + activity.getPackageName()));
                // Nothing starts when no activity resolves the intent. Request code 1 marks the
                // result as coming from this storage flow.
                if (activity.getPackageManager()
                        .resolveActivity(settingsIntent, PackageManager.MATCH_DEFAULT_ONLY)
                        != null) {
                    // Launch the settings activity if needed
                    activity.startActivityForResult(settingsIntent, 1);
                }
            }
        }
    }

    public StoragePermissionCallback(BaseActivity activity,
                                     PermissionResultDismisser2 callback) {
        this.callback = callback;
        this.activity = activity;
    }
}
