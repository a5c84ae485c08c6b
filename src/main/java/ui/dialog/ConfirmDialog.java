/*
 * A full-screen confirmation overlay that inflates dialog_confirm into itself, binds its cancel
 * button, confirm button and content text, and lets callers wire the two buttons. The static
 * show() builds one and attaches it over a parent, then fills the text and sets both listeners. It
 * leaves the dialog invisible, so making it visible is up to the caller.
 */
package ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneria.aivoice.R;

import app.ui.binding.ConfirmDialogBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfirmDialog extends FrameLayout {

    public final ConfirmDialogBinding binding;

    public ConfirmDialog(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, this);
        // i always holds the ID currently being looked up, so when a lookup fails the exception
        // after the nest names exactly the missing view.
        int i = R.id.btn_cancel;
        TextView btnCancel = ViewBindings.findChildViewById(this, R.id.btn_cancel);
        if (btnCancel != null) {
            i = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(this, R.id.btn_confirm);
            if (btnConfirm != null) {
                i = R.id.rl_content;
                // rl_content must exist in the layout but is not kept in the binding.
                RelativeLayout rlContent = ViewBindings.findChildViewById(this, R.id.rl_content);
                if (rlContent != null) {
                    i = R.id.tv_content;
                    TextView tvContent = ViewBindings.findChildViewById(this, R.id.tv_content);
                    if (tvContent != null) {
                        binding = new ConfirmDialogBinding(btnCancel, btnConfirm, tvContent);
                        // Translucent black backdrop (alpha 0x99); being clickable and focusable
                        // makes the overlay take touches, so views underneath do not receive them.
                        setBackgroundColor(0x99000000);
                        setClickable(true);
                        setFocusable(true);
                        return;
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setBtnCancelListener(View.OnClickListener listener) {
        binding.btnCancel.setOnClickListener(listener);
    }

    public void setBtnConfirmListener(View.OnClickListener listener) {
        binding.btnConfirm.setOnClickListener(listener);
    }

    public void setContent(String content) {
        binding.tvContent.setText(content);
    }

    /**
     * The first listener goes to the confirm button and the second to cancel; the dialog is added
     * at full width and height but stays INVISIBLE.
     */
    public static ConfirmDialog show(ViewGroup parentView, String content, OnClickListener listener, OnClickListener listener2) {
        ConfirmDialog dialog = new ConfirmDialog(parentView.getContext());
        dialog.setVisibility(INVISIBLE);
        parentView.addView(dialog, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.setContent(content);
        dialog.setBtnConfirmListener(listener);
        dialog.setBtnCancelListener(listener2);
        return dialog;
    }
}
