/*
 * Receives a list for CloudActivity and passes it to a UiRunnable of kind 2 on the UI thread,
 * unless the activity is finishing or destroyed; an argument that is not a List throws
 * ClassCastException.
 */
package app.listeners;

import com.cyneria.aivoice.CloudActivity;
import app.task.UiRunnable;

import java.util.List;

public final class CloudListConsumer implements com.blankj.utilcode.util.Utils.Consumer {
    public final CloudActivity activity;

    public CloudListConsumer(CloudActivity act) {
        this.activity = act;
    }

    @Override
    public final void accept(Object t) {
        List l = (List) t;
        CloudActivity a = this.activity;
        if (!a.isFinishing() && !a.isDestroyed()) {
            a.runOnUiThread(new UiRunnable(2, this, l));
        }
    }
}
