/*
 * Per-frame callback that slides an EditItemDialog's edit panel up from one panel-height below its
 * resting place.
 */
package ui.dialog;

import android.animation.ValueAnimator;

import com.cyneria.aivoice.view.dialog.EditItemDialog;

public final class EditItemAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final EditItemDialog dialog;

    public EditItemAnimatorUpdateListener(EditItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator was built with float values.
        float value = ((float) animation.getAnimatedValue());
        // The offset is height times (1 - value). For a 400px panel, value 0 gives 400, 0.25 gives
        // 300, and 1 gives 0.
        dialog.binding.editPanel.setTranslationY(dialog.binding.editPanel.getHeight() - dialog.binding.editPanel.getHeight() * value);
    }
}
