/*
 * Holds the settings screen's views. The constructor copies its seven arguments into final fields
 * and performs no lookup or null check, despite the @NonNull marks, which serve tools only.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of activity_setting: cache size and clearing, user agreement, privacy policy, account
 * deletion. The confirm dialogs are added to root.
 */
public final class ActivitySettingBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final RelativeLayout btnClearCache;

    @NonNull
    public final TextView tvCacheSize;

    @NonNull
    public final RelativeLayout btnUserAgreement;

    @NonNull
    public final RelativeLayout btnPrivacy;

    @NonNull
    public final TextView btnLogoff;

    /**
     * btnClearCache, btnUserAgreement and btnPrivacy are all RelativeLayout, so their order in the
     * call decides which row opens which action; a swap compiles and goes unnoticed until the row
     * is tapped.
     */
    public ActivitySettingBinding(@NonNull FrameLayout root, @NonNull ImageView btnBack,
                                  @NonNull RelativeLayout btnClearCache, @NonNull TextView tvCacheSize,
                                  @NonNull RelativeLayout btnUserAgreement, @NonNull RelativeLayout btnPrivacy,
                                  @NonNull TextView btnLogoff) {
        this.root = root;
        this.btnBack = btnBack;
        this.btnClearCache = btnClearCache;
        this.tvCacheSize = tvCacheSize;
        this.btnUserAgreement = btnUserAgreement;
        this.btnPrivacy = btnPrivacy;
        this.btnLogoff = btnLogoff;
    }
}
