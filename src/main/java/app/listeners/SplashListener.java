/*
 * Holds the SplashActivity for SecretDialog click events and defines no callback bodies of its
 * own.
 */
package app.listeners;

import com.cyneria.aivoice.SplashActivity;
import ui.dialog.SecretDialog;

public final class SplashListener implements SecretDialog.SecretClickListener {
    public final SplashActivity activity;

    public SplashListener(SplashActivity act) {
        this.activity = act;
    }
}
