/*
 * Clickable text span for the policy notice. A tap opens the user agreement page in WebActivity
 * with an empty first string, and the span keeps the default link style recoloured to 0xFFF9D290.
 */
package ui.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cyneria.aivoice.WebActivity;

public final class PolicyLinkSpan extends ClickableSpan {
    public final SecretDialog host;

    public PolicyLinkSpan(final SecretDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View widget) {
        WebActivity.start(widget.getContext(), "", "http://www.site.example/policy/user_agreement.html");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(0xFFF9D290);
    }
}
