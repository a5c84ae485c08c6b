/*
 * Companion listener to that slide for a VoiceTipDialog. It makes the container VISIBLE when the
 * animation starts and fixes its translationY at 0 when it ends. A cancel changes nothing, leaving
 * the container wherever the last frame put it.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class SlideAnimatorListener2 extends AnimatorListenerAdapter {
    public final VoiceTipDialog owner;
    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        View view = this.owner.binding.container;
        view.setTranslationY(0.0f);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        View view = this.owner.binding.container;
        view.setVisibility(0 /*Visibility Constant*/);
    }


    public SlideAnimatorListener2(VoiceTipDialog dialog) {
        this.owner = dialog;
    }
}
