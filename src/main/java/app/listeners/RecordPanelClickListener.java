/*
 * Opens the recognition panel on the record screen. On first click it builds a RecognizeDialog,
 * adds it invisibly over the full root layout and stores it on the activity; later clicks reuse
 * it. Each click then starts a new 300 ms slide animation, and a posted action starts it.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.RecordActivity;

import app.delay.DelayedAction;

import ui.dialog.RecognizeAnimatorAdapter;
import ui.dialog.RecognizeDialog;
import ui.dialog.RecognizeSlideListener;

public final class RecordPanelClickListener implements View.OnClickListener {
    public final RecordActivity activity;
    public RecordPanelClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    /**
     * The model listener LanguageSelectClickListener casts back to, to reach this activity's
     * recorder and language label.
     */
    public static final class ModelChangeImpl implements RecognizeDialog.ModelChangeListener {
        /**
         * Gives listeners that cast back to this object a path to the activity.
         */
        public final RecordPanelClickListener outer;

        public ModelChangeImpl(RecordPanelClickListener outer) {
            this.outer = outer;
        }
    }

    @Override
    public void onClick(View v) {
        // Built lazily and kept on the activity, so repeated clicks reuse one panel instead of
        // stacking views.
        if (activity.recognizeDialog == null) {
            ConstraintLayout root = activity.binding.root;
            RecognizeDialog recognizeDialog = new RecognizeDialog(root.getContext());

            // Starts invisible so it does not flash before the slide animation.
            recognizeDialog.setVisibility(View.INVISIBLE);
            root.addView(recognizeDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            activity.recognizeDialog = recognizeDialog;

            // Attached only at creation, so the listener is not replaced on later clicks.
            activity.recognizeDialog.setModelChangeListener(new ModelChangeImpl(this));
        }

        // Replace any running animation and slide the panel in
        RecognizeDialog dialog = activity.recognizeDialog;
        // A click during an animation cancels it first, so two animators never drive the same
        // panel.
        ValueAnimator animator = dialog.animator;
        if (animator != null) {
            animator.cancel();
            dialog.animator = null;
        }
        // Runs from 0 to 1 over 300 ms. Its update and end listeners move the panel.
        dialog.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        dialog.animator.addUpdateListener(new RecognizeSlideListener(dialog));
        dialog.animator.addListener(new RecognizeAnimatorAdapter(dialog));
        dialog.animator.setDuration(300L);
        // The content stays hidden while the dialog container becomes visible, presumably for the
        // animation to reveal it.
        dialog.binding.root.setVisibility(View.INVISIBLE);
        dialog.setVisibility(View.VISIBLE);
        // Posting DelayedAction 24 to the dialog defers it to a later turn of the view's queue,
        // after these visibility changes.
        dialog.post(new DelayedAction(24, dialog));
    }
}
