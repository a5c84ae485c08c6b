/*
 * Starts a payment for the item selected on the cloud screen after adding a ShareCallback to the
 * shared PayManager's listener list.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.CloudActivity;
import app.download2.PayManager;

import java.util.ArrayList;

public final class CloudShareClickListener implements View.OnClickListener {
    public final CloudActivity activity;

    public CloudShareClickListener(CloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no selected item, a click does nothing and no listener is added.
        if (activity.selectedItem==null) return;
        PayManager payManager = PayManager.INSTANCE;
        ShareCallback callback = new ShareCallback();
        ArrayList<PayManager.PayFinishListener> listeners = payManager.listeners;
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
        // The order uses the selected item's type and id plus the activity's payType, with the
        // activity passed as the first argument.
        payManager.createOrderAndPay(activity, activity.selectedItem.getType(), activity.payType, activity.selectedItem.getId());
    }

    public static final class ShareCallback implements PayManager.PayFinishListener {
        @Override
        public void onFinished() {
        }
    }
}
