/*
 * Start and end callbacks for an EditItemDialog's edit panel animation. The panel is made visible
 * when the animation starts, and its vertical offset is reset when the animation ends.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.cyneria.aivoice.view.dialog.EditItemDialog;

public final class EditItemAnimatorListener extends AnimatorListenerAdapter {

    public final EditItemDialog dialog;

    public EditItemAnimatorListener(EditItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Zero is the panel's resting position, so the panel finishes there.
        dialog.binding.editPanel.setTranslationY(0);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        dialog.binding.editPanel.setVisibility(View.VISIBLE);
    }

    /**
     * A cancel keeps whatever translation and visibility the last frame left.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
