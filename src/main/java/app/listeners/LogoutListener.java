/*
 * Asks for confirmation before logging the account off from the settings screen. The dialog is
 * created once, kept in the activity's logoutDialog field and shown again on later clicks.
 * Confirming hides it and calls UserManager.loginOff. On success the local login info and its
 * cache are cleared, a sticky LoginEvent is posted and the activity closes; on failure only a
 * toast is shown.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.SettingActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.bean.event.LoginEvent;
import com.cyneria.aivoice.manager.UserManager;
import app.download2.ToastUtils2;
import okhttp3.Response;
import ui.dialog.ConfirmDialog;
import org.greenrobot.eventbus.EventBus;

public final class LogoutListener implements View.OnClickListener {
    public final SettingActivity activity;

    public LogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingActivity a = activity;
        // Both button handlers read activity.logoutDialog, so the field must hold the dialog
        // before either button can be pressed.
        if (a.logoutDialog == null) {
            a.logoutDialog = ConfirmDialog.show(a.binding.root, "账号注销后不可恢复，确认继续吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.logoutDialog.setVisibility(View.GONE);
                    // The dialog is hidden before the request starts, so the screen stays open
                    // with no dialog while the call is pending.
                    UserManager.getInstance().loginOff(new PostCallback() {
                        @Override
                        public void onSuccess(Response response) {
                            // clear info of current login user
                            UserManager.getInstance().setLoginInfo(null);
                            // clear cached login of this user
                            UserManager.getInstance().deleteLoginCache();
                            // send out event
                            EventBus.getDefault().postSticky(new LoginEvent());
                            // Because the event was posted sticky, EventBus keeps it for
                            // subscribers that register after this activity finishes.
                            activity.finish();
                        }

                        @Override
                        public void onFailed(String error) {
                            ToastUtils2.show2("注销失败");
                        }
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.logoutDialog.setVisibility(View.GONE);
                }
            });
        }
        a.logoutDialog.setVisibility(View.VISIBLE);
    }
}
