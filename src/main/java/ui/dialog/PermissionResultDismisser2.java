/*
 * Wraps a caller's permission callback for the storage request. When a result arrives, the overlay
 * is hidden and removed from its group, and then the granted flag is passed on unchanged.
 */
package ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import app.download2.PermissionState;

public final class PermissionResultDismisser2 implements PermissionState.PermissionCallback {

    public final PermissionDialog view;
    public final ViewGroup group;
    public final PermissionState.PermissionCallback callback;

    public PermissionResultDismisser2(PermissionDialog view, ViewGroup group, PermissionState.PermissionCallback callback) {
        this.view = view;
        this.group = group;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean granted) {
        // A detached overlay means a result was already handled, so later results are ignored.
        if (view.getParent() == null) return;
        view.setVisibility(View.GONE);
        group.removeView(view);
        // The result is forwarded only after removal, so the caller never sees the overlay still
        // attached.
        callback.onResult(granted);
    }
}
