package app.ui.listener;

import android.view.View;

import com.cyneria.aivoice.bean.event.LoginEvent;
import com.cyneria.aivoice.manager.UserManager;
import com.cyneria.aivoice.view.page.MinePage;

import org.greenrobot.eventbus.EventBus;

import app.download2.ToastUtils2;

/**
 * 退出登录: drops the login on this device (the account stays); pages showing the user are told
 * through LoginEvent.
 */
public final class LogoutClickListener implements View.OnClickListener {

    public final MinePage page;

    public LogoutClickListener(MinePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (!UserManager.getInstance().isLogged()) {
            return;
        }
        UserManager.getInstance().setLoginInfo(null);
        UserManager.getInstance().deleteLoginCache();
        EventBus.getDefault().postSticky(new LoginEvent());
        ToastUtils2.show2("已退出登录");
    }
}
