/*
 * Holds two views, top and bottom, stored exactly as passed with no type narrowing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

public final class TwoViewBinding {
    @NonNull
    public final View topView;

    @NonNull
    public final View bottomView;

    public TwoViewBinding(@NonNull View topView, @NonNull View bottomView) {
        this.topView = topView;
        this.bottomView = bottomView;
    }
}
