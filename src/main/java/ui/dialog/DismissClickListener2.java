/*
 * Closes a VipTipDialog when its close button is clicked by detaching the dialog from its parent
 * group.
 */
package ui.dialog;

import android.view.View;
import android.view.ViewGroup;

public final class DismissClickListener2 implements View.OnClickListener {

    public final VipTipDialog dialog;

    public DismissClickListener2(VipTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null parent means the dialog is already removed, so the cast and removal are skipped
        // and repeat clicks do nothing.
        if (dialog.getParent() == null) return;
        ((ViewGroup) dialog.getParent()).removeView(dialog);
    }
}
