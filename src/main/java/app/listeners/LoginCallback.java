package app.listeners;

import android.util.Log;

import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.api.PostCallback;
import kb.a0_2;

/**
 * Login request callback; a failure is only logged and shows nothing to the user.
 */
public final class LoginCallback implements PostCallback {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(a0_2 response) {
        LoginActivity.handleLoginResult(activity, response);
    }

    @Override
    public final void onFailed(String head) {
        Log.e("TAG", "onFailed: " + head);
    }
}
