/*
 * Opens the VIP screen from MinePage for logged-in users, passing a speech-to-text source label,
 * and sends logged-out users to LoginActivity.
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
 * 我的 VIP 点击事件
 */
public final class VipSpeechClickListener implements View.OnClickListener {

    public final MinePage page;

    public VipSpeechClickListener(MinePage page) {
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
        // Login is read again here, and VipActivity.launch runs only while UserManager still
        // reports a login. The context must be a MainActivity for the cast.
        if (UserManager.getInstance().isLogged()) {
            VipActivity.launch((MainActivity) page.getContext(), "VIP页面_语音转文字");
        }
    }
}
