/*
 * A clickable text span that opens WebActivity titled with the agreement name when tapped, drawn
 * in a fixed color without underline.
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
 * The 《会员自动续费服务协议》 link of CommonUtils.showMembershipAgreement: opens the
 * policy_subscribe page of the app config.
 */
public final class AutoRenewSpan extends ClickableSpan {
    public final Context context;

    public AutoRenewSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // The address is read from the config on each click, not when the span is built.
        WebActivity.start(context, "会员自动续费服务协议", ConfigManager.getInstance().getCommon().getPolicy_subscribe());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // This runs first so the two lines below replace the link color and underline it sets.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#fff9d290"));
        ds.setUnderlineText(false);
    }
}
