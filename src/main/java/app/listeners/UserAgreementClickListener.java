/*
 * Opens a web page titled 用户协议 with the settings activity as the context. The page address is read
 * from the common section of the app config on every click.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.SettingActivity;
import com.cyneria.aivoice.WebActivity;
import com.cyneria.aivoice.manager.ConfigManager;

public final class UserAgreementClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public UserAgreementClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the user agreement page of the app config in WebActivity.
        WebActivity.start(activity, "用户协议",
                ConfigManager.getInstance().getCommon().getPolicy_user());
    }
}
