package app.listeners;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.WebActivity;

/**
 * Clickable text span on the VIP screen that opens the user agreement page in WebActivity. It is
 * drawn in an opaque gold tone with no underline.
 */
public final class UserAgreementSpan extends ClickableSpan {
    public final VipActivity activity;

    public UserAgreementSpan(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The first argument is the page title and the second is the agreement page address.
        WebActivity.start(activity, "用户协议", "http://www.app-site.example/policy/user_agreement.html");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Calling super first keeps the default link styling before the colour and underline are
        // overridden.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#fff9d290"));
        ds.setUnderlineText(false);
    }
}
