/*
 * Clickable span for the privacy-policy link in SecretDialog's notice. A tap opens WebActivity on
 * the policy page, and the link text is recoloured.
 */
package ui.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.WebActivity;

public final class PrivacyPolicySpan extends ClickableSpan {

    public final SecretDialog dialog;

    public PrivacyPolicySpan(SecretDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        WebActivity.start(widget.getContext(), "", "http://www.privacy.example/policy/privacy.html");
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The super call applies ClickableSpan's default link styling, including the underline.
        // The color set next replaces only the link colour.
        super.updateDrawState(ds);
        ds.setColor(0xfff9d290);
    }
}
