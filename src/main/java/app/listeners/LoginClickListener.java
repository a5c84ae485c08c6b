/*
 * Login button handler. It proceeds only when the agreement checkbox is checked, passing a
 * `MainDispatchRunnable` of type 3 to `MainThreadPoster`, and otherwise shows a toast. The nested
 * `LoginPostCallback` forwards a successful HTTP response to `LoginActivity.handleLoginResult` for
 * the same activity.
 */
package app.listeners;

import android.view.View;

import app.thread.MainThreadPoster;

import com.blankj.utilcode.util.ToastUtils;
import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.api.PostCallback;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;


    public LoginClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.binding.agreementCheckBox.isChecked()) {
            MainThreadPoster.execute(new MainDispatchRunnable(3, this));
        } else {
            ToastUtils.showShort(activity.getString(R.string.select_agreements));
        }
    }

    /**
     * Holds the click listener only to reach its activity when the response arrives.
     */
    public static final class LoginPostCallback implements PostCallback {
        public final LoginClickListener clickListener;

        public LoginPostCallback(final LoginClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public final void onFailed(String description) {
        }

        @Override
        public final void onSuccess(okhttp3.Response response) {
            LoginActivity.handleLoginResult(clickListener.activity, response);
        }
    }
}
