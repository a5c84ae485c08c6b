/*
 * Handles the VIP button on a VipTipDialog. It detaches the dialog if it is still attached, and
 * then opens VipActivity with the dialog's recorded source.
 */
package ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.cyneria.aivoice.BaseActivity;
import com.cyneria.aivoice.VipActivity;

public final class VipButtonClickListener implements View.OnClickListener {

    public final VipTipDialog dialog;

    public VipButtonClickListener(VipTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.getParent() != null) {
            ((ViewGroup) dialog.getParent()).removeView(dialog);
        }
        // This runs even when the dialog was already detached. The context must be a BaseActivity,
        // and source is null if showTip was never called.
        VipActivity.launch((BaseActivity) dialog.getContext(), dialog.source);
    }
}
