/*
 * Builds the export-success overlay. The constructor inflates its layout, verifies both buttons
 * and the content views, packs them into an ExportSuccessBinding and dims the background. Callers
 * attach behavior afterward through the two setters, which place listeners on the continue-edit
 * and look buttons. Until then, neither button has a click handler.
 */
package ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.binding.ExportSuccessBinding;
import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.R;

/**
 * 导出成功弹窗
 */
public final class ExportSuccessDialog extends FrameLayout {

    public final app.ui.binding.ExportSuccessBinding binding;

    public ExportSuccessDialog(Context context) {
        super(context, null);

        LayoutInflater.from(getContext()).inflate(R.layout.dialog_export_suc, this);
        TextView btnContinue = ViewBindings.findChildViewById(this, R.id.btn_continue_edit);
        TextView btnLook = ViewBindings.findChildViewById(this, R.id.btn_look);

        RelativeLayout content = ViewBindings.findChildViewById(this,R.id.rl_content);
        TextView textView = ViewBindings.findChildViewById(this,R.id.tv_content);

        // Stops at the first missing view, so the exception names a single resource and no later
        // view is checked.
        int missingId = 0;
        if (btnContinue == null) {
            missingId = R.id.btn_continue_edit;
        } else if (btnLook == null) {
            missingId = R.id.btn_look;
        } else if (content == null) {
            missingId = R.id.rl_content;
        } else if (textView == null) {
            missingId = R.id.tv_content;
        }
        if (missingId != 0) {
            String resourceName = getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Built only after the null checks pass, so every view handed to the binding is non-null.
        binding = new ExportSuccessBinding(this, btnContinue, btnLook, content, textView);
        // Same roughly 60% black backdrop as the other dialogs; clickable and focusable keep
        // touches off the views beneath.
        setBackgroundColor(0x99000000);
        setClickable(true);
        setFocusable(true);
    }

    /**
     * Replaces any listener set earlier on the continue-edit button.
     */
    public void setBtnContinueListener(OnClickListener listener) {
        binding.btnContinueEdit.setOnClickListener(listener);
    }

    /**
     * Replaces any listener set earlier on the look button.
     */
    public void setBtnLookListener(OnClickListener listener2) {
        binding.btnLook.setOnClickListener(listener2);
    }
}
