package app.listeners;

import android.view.View;

import com.cyneria.aivoice.LoginActivity;

/**
 * Back arrow of the login screen: closes it without logging in.
 */
public final class LoginCloseClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginCloseClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
