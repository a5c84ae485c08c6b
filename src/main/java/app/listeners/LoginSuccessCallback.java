/*
 * Sends a successful login reply to LoginActivity.handleLoginResult; unlike LoginCallback, a
 * failed request is ignored entirely, with no log line or message.
 */
package app.listeners;

import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.api.PostCallback;
import okhttp3.Response;

public final class LoginSuccessCallback implements PostCallback {
    public final LoginActivity activity;

    public LoginSuccessCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Response response) {
        LoginActivity.handleLoginResult(activity, response);
    }

    @Override
    public final void onFailed(String head) {

    }
}
