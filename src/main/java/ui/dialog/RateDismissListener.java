/*
 * Submit handler for a RatingDialog: it ignores clicks while the dialog is detached or no star is
 * chosen; otherwise it stores the IS_RATE flag, opens Google Play for ratings of 4 or more, and
 * removes the dialog from its parent.
 */
package ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import app.download2.KvStore;
import app.util.CommonUtils;

public final class RateDismissListener implements View.OnClickListener {

    public final RatingDialog owner;

    public RateDismissListener(RatingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        RatingDialog dialog = this.owner;
        if (dialog.getParent() == null) return;
        if (dialog.rating == 0) return;

        // 记录已评价
        KvStore.getInstance().putInt(1, "IS_RATE");
        if (dialog.rating >= 4) {
            CommonUtils.gotoGooglePlay(dialog.getContext());
        }
        ViewGroup parent = (ViewGroup) dialog.getParent();
        parent.removeView(dialog);
    }
}
