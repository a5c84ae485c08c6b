/*
 * Shows a cache size on the settings screen with two decimals and an MB suffix, so 3.456f appears
 * as 3.46MB; nothing changes once the activity is finishing or destroyed.
 */
package app.listeners;

import com.cyneria.aivoice.SettingActivity;

public final class CacheSizeUpdater implements Runnable {
    public final SettingActivity activity;
    public final float size;

    public CacheSizeUpdater(SettingActivity activity, float size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public final void run() {
        SettingActivity a = activity;
        if (a.isFinishing() || a.isDestroyed()) return;

        a.binding.tvCacheSize.setText(String.format("%.2fMB", size));
    }
}
