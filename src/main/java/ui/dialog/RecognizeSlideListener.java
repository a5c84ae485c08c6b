/*
 * Slides a RecognizeDialog's root up into place by setting its translation to height minus value
 * times height. With an 800 px root, value 0 gives 800, value 0.25 gives 600 and value 1 gives 0.
 */
package ui.dialog;

import android.animation.ValueAnimator;

public final class RecognizeSlideListener implements ValueAnimator.AnimatorUpdateListener {

    private final RecognizeDialog owner;

    public RecognizeSlideListener(RecognizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        owner.binding.root.setTranslationY(owner.binding.root.getHeight() - value * owner.binding.root.getHeight());
    }
}
