package app.listeners;

import android.view.View;

import com.cyneria.aivoice.SettingActivity;
import com.cyneria.aivoice.WebActivity;

public final class UserAgreementClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public UserAgreementClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the user agreement in WebActivity with a fixed title and address.
        WebActivity.start(activity, "用户协议",
                "http://www.policy-host.example/policy/user_agreement.html");
    }
}
