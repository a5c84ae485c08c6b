/*
 * Clickable span for agreement links on the login screen: it draws the text in a fixed colour on a
 * transparent background and, when tapped, opens the agreement's title and URL in WebActivity.
 */
package com.cyneria.aivoice;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class WebLinkSpan extends ClickableSpan {
    public final LoginActivity activity;
    public final LoginActivity.AgreementInfo agreement;

    public WebLinkSpan(LoginActivity activity, LoginActivity.AgreementInfo agreement) {
        this.activity = activity;
        this.agreement = agreement;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.bgColor = Color.TRANSPARENT;
        paint.setColor(Color.parseColor("#fff9d290"));
    }

    @Override
    public void onClick(View view) {
        WebActivity.start(activity, agreement.title, agreement.url);
    }
}
