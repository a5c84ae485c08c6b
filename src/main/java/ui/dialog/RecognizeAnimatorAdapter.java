/*
 * Listener for the slide-in of a RecognizeDialog. It makes the root visible when the animation
 * starts and sets its translation to 0 when it ends, while a cancel leaves the root at whatever
 * offset it had reached.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class RecognizeAnimatorAdapter extends AnimatorListenerAdapter {

    private final RecognizeDialog owner;

    public RecognizeAnimatorAdapter(RecognizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.binding.root.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.binding.root.setTranslationY(0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {}
}
