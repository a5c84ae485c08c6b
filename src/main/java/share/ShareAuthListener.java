package share;

import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.manager.UserManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import app.listeners.LoginSuccessCallback;

/**
 * WeChat profile from Umeng: the nickname, avatar and unionid go to the backend as a WeChat login
 * (type 1), whose answer LoginActivity handles.
 */
public final class ShareAuthListener implements UMAuthListener {
    public final SHARE_MEDIA media;
    public final LoginActivity activity;

    public ShareAuthListener(SHARE_MEDIA media, LoginActivity activity) {
        this.media = media;
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // Nothing is shown while Umeng asks WeChat.
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (activity.isFinishing() || activity.isDestroyed() || data == null) {
            return;
        }
        UserManager.getInstance().thirdLogin(UserManager.TYPE_LOGIN_WECHAT, data.get("name"), data.get("iconurl"),
                data.get("unionid"), new LoginSuccessCallback(activity));
    }
}
