/*
 * Opens the privacy-policy page in WebActivity with a fixed title and address on every tap, with
 * no login or permission step.
 */
package app.ui.listener;

import android.view.View;

import com.cyneria.aivoice.WebActivity;
import com.cyneria.aivoice.view.page.MinePage;

/**
 * 隐私政策 点击事件
 */
public final class PrivacyPolicyClickListener implements View.OnClickListener {

    public final MinePage page;

    public PrivacyPolicyClickListener(MinePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        WebActivity.start(page.getContext(), "隐私政策", "http://www.app.example/policy/privacy.html");
    }
}
