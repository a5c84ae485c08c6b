/*
 * Closes the cloud screen by finishing its activity when the attached view is clicked, with no
 * other step.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.CloudActivity;

public final class CloudFinishListener implements View.OnClickListener {
    public final CloudActivity activity;

    public CloudFinishListener(CloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
