/*
 * Slides a LanguageDialog panel up into place. Translation is height minus progress times height,
 * so a 400-pixel panel sits at 400, 200 and 0 for progress 0, 0.5 and 1.
 */
package ui.dialog;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public final class DateHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LanguageDialog dialog;

    public DateHideUpdateListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        View view = dialog.binding.root;
        view.setTranslationY(view.getHeight() - value * dialog.binding.root.getHeight());
    }
}
