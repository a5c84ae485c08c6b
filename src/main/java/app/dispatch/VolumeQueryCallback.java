package app.dispatch;

import com.cyneria.aivoice.CloudActivity;
import com.cyneria.aivoice.manager.CloudManager;

import app.listeners.CloudProgressPostRunnable;

/**
 * Cloud space of the user for CloudActivity: used, extension, basic and total MB, shown on the
 * main thread.
 */
public final class VolumeQueryCallback implements CloudManager.CloudVolumeQueryCb {
    public final CloudActivity activity;

    public VolumeQueryCallback(CloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished(int usedSpace, int extendSpace, int savedSpace, int totalSpace) {
        activity.runOnUiThread(new CloudProgressPostRunnable(activity, usedSpace, extendSpace, savedSpace, totalSpace));
    }
}
