/*
 * Opens a web page titled 隐私政策 at the privacy-policy address from the common config of the
 * ConfigManager singleton. The address is read at each tap, not when the listener is built.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.SettingActivity;
import com.cyneria.aivoice.WebActivity;
import com.cyneria.aivoice.manager.ConfigManager;

/**
 * Opens the privacy policy from the settings screen.
 */
public final class SettingPrivacyClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingPrivacyClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebActivity.start(activity, "隐私政策", ConfigManager.getInstance().getCommon().getPolicy_privacy());
    }
}
