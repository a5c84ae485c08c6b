/*
 * Sends a logged-out user from MinePage to LoginActivity and ignores the tap once UserManager
 * reports a login.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.page.MinePage;

/**
 * 登录
 */
public final class MineLoginGuardListener implements View.OnClickListener {

    public final MinePage page;

    public MineLoginGuardListener(MinePage page) {
        this.page = page;
    }


    @Override
    public final void onClick(View v) {
        boolean isLogged = UserManager.getInstance().isLogged();
        // Same check as MineLoginClickListener; the context cast requires the page to be hosted by
        // MainActivity.
        if (!isLogged) {
            Intent intent = new Intent(((MainActivity) page.getContext()), LoginActivity.class);
            ((MainActivity) page.getContext()).startActivity(intent);
        }
    }
}
