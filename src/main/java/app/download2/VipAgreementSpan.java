/*
 * A clickable text span that, when tapped, opens WebActivity with the agreement title and the
 * address from the app config.
 */
package app.download2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cyneria.aivoice.WebActivity;
import com.cyneria.aivoice.manager.ConfigManager;

/**
 * The 《会员服务协议》 link of CommonUtils.showMembershipAgreement: opens the policy_vip page of the
 * app config.
 */
public final class VipAgreementSpan extends ClickableSpan {
    public final Context context;

    public VipAgreementSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // The config is asked at click time, so a config loaded after the span was made is still
        // used.
        WebActivity.start(context, "会员服务协议", ConfigManager.getInstance().getCommon().getPolicy_vip());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The default link color and underline are set here, then overridden below.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#fff9d290"));
        ds.setUnderlineText(false);
    }
}
