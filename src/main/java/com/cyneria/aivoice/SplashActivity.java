package com.cyneria.aivoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import app.download2.KvStore;
import app.listeners.SplashListener;
import app.ui.binding.ActivitySplashBinding;
import ui.dialog.SecretDialog;

/**
 * Launcher. On the first start the privacy consent (SecretDialog) is shown over the splash; once
 * agree_policy is stored, later starts go straight on to MainActivity.
 */
public class SplashActivity extends BaseActivity {

    /**
     * How the app was started this time: 0 = consent still to be given, 1 = given before.
     */
    public static int launchState;

    public ActivitySplashBinding binding;
    public SecretDialog secretDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_splash, null, false);
        int id = R.id.app_logo;
        // The logo is only checked for presence and is not kept in the binding.
        if (ViewBindings.findChildViewById(root, id) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = new ActivitySplashBinding((FrameLayout) root);
        setContentView(root);

        KvStore store = KvStore.getInstance();
        boolean agreed = store.isAvailable() && store.store.getBoolean("agree_policy", false);
        launchState = agreed ? 1 : 0;
        if (agreed) {
            onPolicyAgreed();
            return;
        }
        // 同意 stores agree_policy and calls onPolicyAgreed; 不同意 finishes this activity.
        secretDialog = new SecretDialog(this);
        secretDialog.setSecretClickListener(new SplashListener(this));
        binding.root.addView(secretDialog, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Called once the privacy policy is accepted (now or on an earlier start): the home screen
     * opens and the splash closes.
     */
    public void onPolicyAgreed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
