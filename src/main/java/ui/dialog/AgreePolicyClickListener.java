/*
 * Handles agreement in SecretDialog. When a listener is set, it records agree_policy as true in
 * the key-value store and tells the splash activity that the policy was accepted.
 */
package ui.dialog;

import android.view.View;

import app.listeners.SplashListener;

import com.cyneria.aivoice.SplashActivity;

import app.download2.KvStore;

public final class AgreePolicyClickListener implements View.OnClickListener {
    public final SecretDialog host;

    public AgreePolicyClickListener(SecretDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        SecretDialog.SecretClickListener callback = host.listener;
        if (callback != null) {
            SplashListener splashListener = (SplashListener) callback;
            KvStore store = KvStore.getInstance();
            // When the store is unavailable the choice is not saved, but the activity is still
            // told below.
            if (store.isAvailable()) {
                store.store.putBoolean("agree_policy", true);
            }
            int state = SplashActivity.launchState;
            splashListener.activity.onPolicyAgreed();
        }
    }

}
