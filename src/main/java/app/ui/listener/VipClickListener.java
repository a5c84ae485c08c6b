/*
 * A tap on the VIP card sends a logged-out user to LoginActivity and a logged-in one to
 * VipActivity, which is given a fixed source label string.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.page.MinePage;

/**
 * 我的 VIP 卡片点击
 */
public final class VipClickListener implements View.OnClickListener {

    public final MinePage page;

    public VipClickListener(MinePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        boolean isLogged = UserManager.getInstance().isLogged();
        if (!isLogged) {
            Intent intent = new Intent(((MainActivity) page.getContext()), LoginActivity.class);
            ((MainActivity) page.getContext()).startActivity(intent);
            // Returning here keeps a logged-out user from also being sent to the VIP page behind
            // the login screen.
            return;
        }
        VipActivity.launch((MainActivity) page.getContext(), "VIP页面_我的");
    }
}
