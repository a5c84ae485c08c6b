/*
 * Shows a confirmation before clearing the cache on the settings screen. The dialog is built once
 * and kept in the activity's clearCacheDialog field, so later clicks only make it visible again.
 * Confirming hides it and schedules DelayedAction case 12 with a CacheSizeTask; cancelling only
 * hides it.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.SettingActivity;
import ui.dialog.ConfirmDialog;
import app.delay.DelayedAction;
import app.thread.MainThreadPoster;

public final class ClearCacheListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ClearCacheListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingActivity a = activity;
        // Both button handlers read activity.clearCacheDialog, so the field must already hold the
        // dialog before either button can be pressed.
        if (a.clearCacheDialog == null) {
            a.clearCacheDialog = ConfirmDialog.show(a.binding.root, "清空缓存会删除所有本地记录和文件，且不可恢复，确认继续吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.clearCacheDialog.setVisibility(View.GONE);
                    MainThreadPoster.runOnBackground(new DelayedAction(12, new CacheSizeTask(ClearCacheListener.this)));
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.clearCacheDialog.setVisibility(View.GONE);
                }
            });
        }
        a.clearCacheDialog.setVisibility(View.VISIBLE);
    }

    /**
     * The clearing job (DelayedAction 12) and the size refresh after it (DispatchRunnable2 12).
     */
    public static final class CacheSizeTask {
        public final ClearCacheListener outer;

        public CacheSizeTask(ClearCacheListener outer) {
            this.outer = outer;
        }
    }
}
