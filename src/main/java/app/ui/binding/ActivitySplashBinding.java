package app.ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Root of activity_splash; the privacy consent overlay is added to it.
 */
public final class ActivitySplashBinding {
    @NonNull
    public final FrameLayout root;

    public ActivitySplashBinding(@NonNull FrameLayout root) {
        this.root = root;
    }
}
