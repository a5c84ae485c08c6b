/*
 * Decides between the voice tip panel and the VIP page after a query. When currentLength exceeds
 * limit, it builds or reuses a VoiceTipDialog over the root layout and restarts its 300 ms slide
 * animation. Otherwise it opens the VIP page with the voice-customisation source label.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.TextToAudioActivity;
import com.cyneria.aivoice.VipActivity;

import app.selection.DispatchTask;
import ui.dialog.SlideAnimationUpdateListener;
import ui.dialog.SlideAnimatorListener2;
import ui.dialog.VoiceTipDialog;

public final class TextToAudioPanelRunnable implements Runnable {
    /**
     * Compared against limit to choose the branch.
     */
    public final int currentLength;
    public final int limit;
    public final TextToAudioActivity.QueryCallback outerTask;

    public TextToAudioPanelRunnable(TextToAudioActivity.QueryCallback outerTask, int currentLength, int limit) {
        this.outerTask = outerTask;
        this.currentLength = currentLength;
        this.limit = limit;
    }

    @Override
    public void run() {
        TextToAudioActivity.QueryCallback task = this.outerTask;
        TextToAudioActivity activity = task.outer;
        // Nothing is shown once the activity is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Example: 120 over a limit of 100 shows the tip. 100 against 100 falls to the VIP branch,
        // because the comparison is strict.
        if (currentLength > limit) {
            // Created once and stored on the activity, so later runs reuse the same panel and OK
            // listener.
            if (activity.voiceTipDialog == null) {
                ConstraintLayout root = activity.binding.rootLayout;
                TextToAudioActivity.QueryCallback.OkListener action = new TextToAudioActivity.QueryCallback.OkListener(task);
                VoiceTipDialog voiceTipDialog = new VoiceTipDialog(root.getContext());
                // Hidden until the slide animation reveals it.
                voiceTipDialog.setVisibility(View.INVISIBLE);

                voiceTipDialog.setBtnOkListener(action);
                root.addView(voiceTipDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                activity.voiceTipDialog = voiceTipDialog;
            }

            VoiceTipDialog dialog = activity.voiceTipDialog;

            ValueAnimator animator = dialog.animator;

            // Any running animation is cancelled before a new one is created, so only one animator
            // drives the panel.
            if (animator != null) {
                animator.cancel();
                dialog.animator = null;
            }

            // Runs 0 to 1 over 300 ms. The update and end listeners perform the slide.
            dialog.animator = ValueAnimator.ofFloat(0, 1);
            dialog.animator.addUpdateListener(new SlideAnimationUpdateListener(dialog));
            dialog.animator.addListener(new SlideAnimatorListener2(dialog));
            dialog.animator.setDuration(300);
            // The inner container stays hidden while the dialog itself becomes visible.
            dialog.binding.container.setVisibility(View.INVISIBLE);
            dialog.setVisibility(View.VISIBLE);
            // Posted task 15 runs on a later turn of the dialog's queue, after these visibility
            // changes.
            dialog.post(new DispatchTask(15, dialog));
        } else {
            VipActivity.launch(activity, "VIP页面_音色定制");
        }
    }
}
