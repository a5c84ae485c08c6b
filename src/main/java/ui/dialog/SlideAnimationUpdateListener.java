/*
 * Animator update step that slides a VoiceTipDialog's container up using translationY = height −
 * progress × height. A 300px container goes 300, then 150 at 0.5, then 0.
 */
package ui.dialog;

import android.animation.ValueAnimator;
import android.view.View;

public final class SlideAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VoiceTipDialog owner;
    @Override
    public final void onAnimationUpdate(ValueAnimator value) {
        Float f = (Float) value.getAnimatedValue();
        float progress = f.floatValue();
        View view = this.owner.binding.container;
        view.setTranslationY(((float) view.getHeight()) - (progress * ((float) view.getHeight())));
    }

    public SlideAnimationUpdateListener(VoiceTipDialog dialog) {
        this.owner = dialog;
    }
}
