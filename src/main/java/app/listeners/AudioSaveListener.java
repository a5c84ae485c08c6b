/*
 * Saves the result audio after a permission request. The click asks PermissionDialog for
 * permission kind 2, and ResultCallback decides what to do with the answer. It checks login first,
 * then the free-save quota, and only then, if permission was granted, schedules the save job
 * chosen by SDK level.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.download2.PermissionState;
import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.manager.ConfigManager;
import com.cyneria.aivoice.manager.UserManager;
import app.util.CommonUtils;
import app.thread.MainThreadPoster;
import ui.dialog.PermissionDialog;
import ui.dialog.VipTipDialog;
import app.delay.DelayedAction;

public final class AudioSaveListener implements View.OnClickListener {
    public final AudioResultActivity activity;

    public AudioSaveListener(AudioResultActivity activity) {
        this.activity = activity;
    }

    public static final class ResultCallback implements PermissionState.PermissionCallback {
        public final AudioSaveListener listener;

        public ResultCallback(AudioSaveListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onResult(boolean success) {
            // Login is checked before the permission result, so a user who is not logged in is
            // sent to LoginActivity even when permission was granted.
            if (!UserManager.getInstance().isLogged()) {
                Intent intent = new Intent(listener.activity, LoginActivity.class);
                listener.activity.startActivity(intent);
            } else if (!UserManager.getInstance().isVip()
                    && CommonUtils.getSaveTimes() >= 0
                    && (ConfigManager.getInstance().getCommon() == null
                    || ConfigManager.getInstance().getCommon().getIs_audit() == 0)) {
                // Non-VIP users reach this tip when the save-count check passes and the common
                // config is missing or its audit flag is 0; no save is scheduled on this path.
                VipTipDialog.show(listener.activity.binding.root)
                        .showTip("免费保存次数已经用尽", "开通VIP可无限保存", "VIP页面_保存手机");
            } else if (success) {
                // 开始保存
                MainThreadPoster.runOnBackground(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                        new DelayedAction(3, this) :
                        new MainDispatchRunnable(1, this));
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // permission
        PermissionDialog.requestPermission(activity.binding.root,
                2,
                new ResultCallback(this));
    }
}
