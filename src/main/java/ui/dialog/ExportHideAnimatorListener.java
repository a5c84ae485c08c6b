/*
 * Finishes the export dialog's closing slide by making the whole overlay invisible, both on end
 * and on cancel, so an interrupted close still hides it. INVISIBLE keeps its layout space.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;

public final class ExportHideAnimatorListener extends AnimatorListenerAdapter {
    public final ExportFormatDialog dialog;

    public ExportHideAnimatorListener(ExportFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void onAnimationStart(@NonNull Animator animation) { }


    public void onAnimationEnd(@NonNull Animator animation) {
        dialog.setVisibility(View.INVISIBLE);
    }


    public void onAnimationCancel(@NonNull Animator animation) {
        dialog.setVisibility(View.INVISIBLE);
    }
}
