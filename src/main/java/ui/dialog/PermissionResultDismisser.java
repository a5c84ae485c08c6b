/*
 * Wraps a caller's permission callback so that, when a result arrives for the microphone request,
 * the overlay is hidden and removed from its group before the result is passed on.
 */
package ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import app.download2.PermissionState;

public final class PermissionResultDismisser implements PermissionState.PermissionCallback {

    public final PermissionDialog view;
    public final ViewGroup group;
    public final PermissionState.PermissionCallback callback;

    public PermissionResultDismisser(PermissionDialog view, ViewGroup group, PermissionState.PermissionCallback callback) {
        this.view = view;
        this.group = group;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean granted) {
        // If the overlay is already detached, the result is dropped. removeView clears the parent,
        // so the caller is notified at most once.
        if (view.getParent() == null) return;
        view.setVisibility(View.GONE);
        group.removeView(view);
        callback.onResult(granted);
    }
}
