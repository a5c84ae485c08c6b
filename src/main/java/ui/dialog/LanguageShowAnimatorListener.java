/*
 * Completes the language panel's slide-in. The panel turns visible when the animation starts and
 * is pinned at zero translation when it ends. A cancelled slide-in leaves the panel wherever it
 * stopped.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;

public final class LanguageShowAnimatorListener extends AnimatorListenerAdapter {
    public final LanguageDialog dialog;

    public LanguageShowAnimatorListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
        dialog.binding.root.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        dialog.binding.root.setTranslationY(0f);
    }


    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
    }
}
