/*
 * Handles the export dialog's close button. It replaces any running animator with a 300 ms
 * slide-out that moves the panel down by its height and then hides the overlay.
 */
package ui.dialog;

import android.animation.ValueAnimator;
import android.view.View;

import tasks.ActionTask;

public final class ExportShowClickListener implements View.OnClickListener {
    public final ExportFormatDialog dialog;

    @Override
    public void onClick(View v) {
        if (dialog.animator != null) {
            dialog.animator.cancel();
            dialog.animator = null;
        }
        dialog.animator = ValueAnimator.ofFloat(0f, 1f);
        dialog.animator.addUpdateListener(new ExportShowUpdateListener(dialog));
        dialog.animator.addListener(new ExportHideAnimatorListener(dialog));
        dialog.animator.setDuration(300);
        // The animator is only built here. ActionTask, posted on the dialog with 16, runs
        // afterwards.
        dialog.post(new ActionTask(16, dialog));
    }


    public ExportShowClickListener(ExportFormatDialog dialog) {
        this.dialog = dialog;
    }
}
