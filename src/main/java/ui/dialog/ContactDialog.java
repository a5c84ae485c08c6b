/*
 * Builds a full-screen customer-service overlay. The constructor inflates the contact layout and
 * checks that each required child view exists. It then styles the dim backdrop, writes the
 * working-hours tip and wires the close, copy-email and WeChat buttons. A missing required view
 * aborts construction with a NullPointerException that names that view's resource.
 */
package ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.R;

/**
 * 客服弹窗
 */
public final class ContactDialog extends FrameLayout {

    public ContactDialog(Context context) {
        super(context, null);

        LayoutInflater.from(getContext()).inflate(R.layout.dialog_contact, this);
        ImageView btnClose = ViewBindings.findChildViewById(this, R.id.btn_close);
        TextView btnCopyEmail = ViewBindings.findChildViewById(this, R.id.btn_copy_email);
        TextView btWechatContact = ViewBindings.findChildViewById(this, R.id.btn_wechat_contact);
        FrameLayout flEmail = ViewBindings.findChildViewById(this, R.id.fl_email);
        FrameLayout flWechat = ViewBindings.findChildViewById(this, R.id.fl_wechat);
        RelativeLayout rlContent = ViewBindings.findChildViewById(this, R.id.rl_content);
        TextView tvContent = ViewBindings.findChildViewById(this, R.id.tv_content);
        TextView tvTip = ViewBindings.findChildViewById(this, R.id.tv_tip);

        // The if/else chain records only the first missing view in declaration order. Zero means
        // all were found, since a valid resource ID is never 0.
        int missingId = 0;
        if (btnClose == null) {
            missingId = R.id.btn_close;
        } else if (btnCopyEmail == null) {
            missingId = R.id.btn_copy_email;
        } else if (btWechatContact == null) {
            missingId = R.id.btn_wechat_contact;
        } else if (flEmail == null) {
            missingId = R.id.fl_email;
        } else if (flWechat == null) {
            missingId = R.id.fl_wechat;
        } else if (rlContent == null) {
            missingId = R.id.rl_content;
        } else if (tvContent == null) {
            missingId = R.id.tv_content;
        } else if (tvTip == null) {
            missingId = R.id.tv_tip;
        }
        if (missingId != 0) {
            // Converts the ID into its full resource name so the error message is readable.
            String resourceName = getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // 0x99000000 is black at alpha 0x99 (153/255, about 60% opacity), which dims what lies
        // behind. Clickable and focusable keep touches from falling through to views underneath.
        setBackgroundColor(0x99000000);
        setClickable(true);
        setFocusable(true);

        SpannableString span = new SpannableString("*工作日:\n周一至周五上午09:00~11:30  下午13:00~18:00");
        // Colors only index 0, the leading asterisk, in red (0xfff55050). EXCLUSIVE_EXCLUSIVE
        // stops the span from growing if text is inserted at its edges.
        span.setSpan(new ForegroundColorSpan(0xfff55050), 0 , 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(span);

        // Only the close listener receives this dialog; the copy and WeChat listeners are built
        // with no reference to it.
        btnClose.setOnClickListener(new DismissClickListener(this));
        btnCopyEmail.setOnClickListener(new CopyClickListener());
        btWechatContact.setOnClickListener(new CustomerServiceClickListener());
    }
}
