/*
 * Handles refusal in SecretDialog. When a listener is set, it is cast to SplashListener and its
 * activity is finished; otherwise nothing happens.
 */
package ui.dialog;

import android.view.View;

import app.listeners.SplashListener;

public final class ExitClickListener implements View.OnClickListener {
    public final SecretDialog host;

    public ExitClickListener(SecretDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.listener != null) {
            ((SplashListener) host.listener).activity.finish();
        }
    }
}
