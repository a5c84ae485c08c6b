/*
 * Moves the export panel down as progress grows. Translation is progress times height, so a
 * 600-pixel panel is at 0, 300 and 600 for progress 0, 0.5 and 1.
 */
package ui.dialog;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public final class ExportShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExportFormatDialog dialog;

    public ExportShowUpdateListener(ExportFormatDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        View view = dialog.binding.root;
        view.setTranslationY(value * view.getHeight());
    }
}
