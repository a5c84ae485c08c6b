/*
 * Passes a successful login reply to LoginActivity.handleLoginResult with the activity; a failed
 * request only logs its text under the tag TAG, with nothing shown on screen.
 */
package app.listeners;

import android.util.Log;

import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.api.PostCallback;
import okhttp3.Response;

public final class LoginCallback implements PostCallback {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Response response) {
        LoginActivity.handleLoginResult(activity, response);
    }

    @Override
    public final void onFailed(String head) {
        Log.e("TAG", "onFailed: " + head);
    }
}
