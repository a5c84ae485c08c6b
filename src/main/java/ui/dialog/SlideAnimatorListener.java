/*
 * Listener for the ExportDialog format panel's slide-in: it makes the panel visible when the
 * animation starts and snaps its translation to 0 at the end, while a cancel leaves the panel
 * wherever it stopped.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class SlideAnimatorListener extends AnimatorListenerAdapter {

    public final ExportDialog owner;

    public SlideAnimatorListener(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        owner.binding.formatPanel.setTranslationY(0);
    }

    @Override 
    public void onAnimationStart(final Animator animation) {
        owner.binding.formatPanel.setVisibility(View.VISIBLE);
    }
}
