/*
 * Moves the ExportDialog format panel from its full height below up to 0 as the animated value
 * goes from 0 to 1; e.g. height 400 at 0.25 gives 300.
 */
package ui.dialog;

import android.animation.ValueAnimator;
import android.view.View;

public final class SlideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExportDialog owner;

    public SlideAnimatorUpdateListener(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final float animatedValue = (float) animation.getAnimatedValue();
        {
            View view = owner.binding.formatPanel;
            view.setTranslationY(view.getHeight() - animatedValue * owner.binding.formatPanel.getHeight());
        }
    }
}
