/*
 * Closes a TipDialog by hiding it and detaching it from its parent. The cast and removeView need
 * the dialog to still be attached to a ViewGroup.
 */
package ui.dialog;

import android.view.View;
import android.view.ViewGroup;

public final class RemoveSelfClickListener implements View.OnClickListener {
    public final TipDialog view;

    public RemoveSelfClickListener(TipDialog view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
    }
}
