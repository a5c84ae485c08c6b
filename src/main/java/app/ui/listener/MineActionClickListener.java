package app.ui.listener;

import android.view.View;

import com.cyneria.aivoice.view.page.MinePage;

import app.util.CommonUtils;

/**
 * Hands the page's context to CommonUtils.gotoGooglePlay on every tap, with no login check.
 */
public final class MineActionClickListener implements View.OnClickListener {

    public final MinePage page;

    public MineActionClickListener(MinePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        CommonUtils.gotoGooglePlay(page.getContext());
    }
}
