/*
 * Sends a logged-out user from MainPage to LoginActivity; a logged-in user reaches
 * VipActivity.launch with a source label naming the home page.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.MainActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.page.MainPage;

/**
 * 首页 VIP 点击监听
 */
public final class VipClickListener2 implements View.OnClickListener {

    public final MainPage page;

    public VipClickListener2(MainPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        boolean isLogged = UserManager.getInstance().isLogged();
        if (!isLogged) {
            Intent intent = new Intent(((MainActivity) page.getContext()), LoginActivity.class);
            ((MainActivity) page.getContext()).startActivity(intent);
            return;
        }
        // This label differs from the one VipSpeechClickListener passes, so the VIP screen
        // receives which entry opened it.
        VipActivity.launch((MainActivity) page.getContext(), "VIP页面_首页");
    }
}
