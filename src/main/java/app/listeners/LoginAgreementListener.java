/*
 * Gates a login action on the agreement checkbox. When it is checked, a `DispatchRunnable2` of
 * type 7 carrying this listener is handed to `MainThreadPoster.execute`; otherwise a short toast
 * asks the user to accept the agreements.
 */
package app.listeners;

import android.view.View;

import app.dispatch.DispatchRunnable2;
import app.thread.MainThreadPoster;

import com.blankj.utilcode.util.ToastUtils;
import com.cyneria.aivoice.LoginActivity;
import com.cyneria.aivoice.R;

public final class LoginAgreementListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginAgreementListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.binding.agreementCheckBox.isChecked()) {
            MainThreadPoster.execute(new DispatchRunnable2(7, this));
        } else {
            ToastUtils.showShort(activity.getString(R.string.select_agreements));
        }
    }
}
