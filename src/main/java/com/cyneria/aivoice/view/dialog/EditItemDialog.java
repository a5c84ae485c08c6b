/*
 * Shows an overlay with an edit panel for one SpeechEditItem. The panel has a text field with a
 * live count of current against original characters, ignoring spaces and punctuation. It also has
 * a speed bar that maps progress 0..1 to a speed of 0.6..1.4. A tap on the backdrop or on cancel
 * runs hideDialog, which slides the panel down and hides the overlay. Callers set the item,
 * register the start listener, and read getTargetContent and getSpeed.
 */
package com.cyneria.aivoice.view.dialog;

import androidx.viewbinding.ViewBindings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.delay.DelayedAction;

import com.cyneria.aivoice.BaseActivity;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.SpeechEditItem;
import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

import com.blankj.utilcode.util.KeyboardUtils;

import app.ui.binding.EditItemDialogBinding;

import app.download2.StringUtils;

public class EditItemDialog extends FrameLayout {

    public final EditItemDialogBinding binding;

    // speech speed.
    public float speed = 1f;

    public EditItemDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_item, this);
        // id always holds the view being looked up, so the exception names the first missing view.
        int id = R.id.bar_speed;
        PlayProgressBar speedBar = (PlayProgressBar) ViewBindings.findChildViewById(this, R.id.bar_speed);
        if (speedBar != null) {
            id = R.id.btn_cancel;
            TextView cancelButton = (TextView) ViewBindings.findChildViewById(this, R.id.btn_cancel);
            if (cancelButton != null) {
                id = R.id.btn_start_edit;
                TextView startEditButton = (TextView) ViewBindings.findChildViewById(this, R.id.btn_start_edit);
                if (startEditButton != null) {
                    id = R.id.edit_panel;
                    LinearLayout editPanel = (LinearLayout) ViewBindings.findChildViewById(this, R.id.edit_panel);
                    if (editPanel != null) {
                        id = R.id.et_content;
                        EditText contentEdit = (EditText) ViewBindings.findChildViewById(this, R.id.et_content);
                        if (contentEdit != null) {
                            id = R.id.tv_cal_num;
                            TextView calNumText = (TextView) ViewBindings.findChildViewById(this, R.id.tv_cal_num);
                            if (calNumText != null) {
                                id = R.id.tv_spd_progress;
                                TextView speedProgressText = (TextView) ViewBindings.findChildViewById(this,
                                        R.id.tv_spd_progress);
                                if (speedProgressText != null) {
                                    binding = new EditItemDialogBinding(this, speedBar, cancelButton,
                                            startEditButton, editPanel, contentEdit, calNumText, speedProgressText);

                                    // The backdrop is black at alpha 0x99 (153 of 255).
                                    setBackgroundColor(0x99000000);
                                    // Being clickable lets the overlay take touches, and the
                                    // listener below turns a backdrop tap into hideDialog.
                                    setClickable(true);
                                    setFocusable(true);

                                    cancelButton.setOnClickListener(v -> {
                                        // Requires the dialog to be created with a BaseActivity as
                                        // its context, or this cast throws.
                                        KeyboardUtils.hideSoftInput((BaseActivity) getContext());
                                        hideDialog();
                                    });
                                    setOnClickListener(v -> hideDialog());

                                    contentEdit.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            // Counting is skipped until setEditItem supplies the
                                            // original text.
                                            if (editItem == null)
                                                return;

                                            // Counts the characters left once StringUtils removes
                                            // spaces and punctuation, and shows them as
                                            // current/original, e.g. 12/15.
                                            int editCount = StringUtils.removeSpacesAndPunctuation(
                                                    binding.contentEdit.getText().toString()).length();
                                            int origCount = StringUtils.removeSpacesAndPunctuation(editItem.origin)
                                                    .length();
                                            binding.calNumText.setText(editCount + "/" + origCount);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                        }
                                    });

                                    // Progress 0.5 maps to speed 1.0, which matches the field's
                                    // starting value.
                                    speedBar.setProgress(0.5f);
                                    speedBar.setProgressChangeListener(new PlayProgressBar.ProgressChangeListener() {
                                        @Override
                                        public void onSeekStarted() {

                                        }

                                        @Override
                                        public void onChanged(float progress) {
                                            // Dragging and releasing both update the speed, so the
                                            // label follows the thumb.
                                            onSpeedChanged(progress);
                                        }

                                        @Override
                                        public void onSeekEnded(float progress) {
                                            onSpeedChanged(progress);
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Null until setEditItem; the text watcher checks for that before counting.
     */
    public SpeechEditItem editItem;

    /**
     * Holds the current slide animator; a new hideDialog cancels any earlier one first.
     */
    public ValueAnimator animator;

    public final void hideDialog() {
        if (animator != null) {
            // Cancelling fires the old animator's cancel callback, which hides the overlay right
            // away.
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                View editPanel = binding.editPanel;
                // The offset grows from 0 to the panel's height, e.g. height 600 at value 0.5
                // gives 300.
                editPanel.setTranslationY(value * (float) editPanel.getHeight());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, and also on cancel, the whole overlay becomes INVISIBLE, not only
                // the panel.
                EditItemDialog.this.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                EditItemDialog.this.setVisibility(View.INVISIBLE);
            }
        });
        animator.setDuration(300L);
        // The animator is configured but not started here; a DelayedAction with case 21 is posted
        // to the UI queue.
        post(new DelayedAction(21, this));
    }


    @SuppressLint("DefaultLocale")
    public final void onSpeedChanged(float progress) {
        // Maps progress linearly: 0 gives 0.6, 0.5 gives 1.0 and 1 gives 1.4.
        double nspeed = 0.6d + (progress * 0.8d);
        speed = (float) nspeed;
        // The label uses the default locale, so some locales show a decimal comma.
        binding.speedProgressText.setText(String.format("%.1f", speed));
    }

    public float getSpeed() {
        // Clamps to 0.6..1.4 so progress outside 0..1 still yields a speed in range.
        return Math.min(Math.max(speed, 0.6f), 1.4f);
    }

    public String getTargetContent() {
        return binding.contentEdit.getText().toString();
    }

    public void setEditItem(SpeechEditItem editItem) {
        // The item is stored before setText, so the text watcher fired by setText can count
        // against its origin.
        this.editItem = editItem;
        binding.contentEdit.setText(editItem.content);

        // Recomputes the count from the content directly, giving the same current/original label.
        int editCount = StringUtils.removeSpacesAndPunctuation(editItem.content).length();
        int origCount = StringUtils.removeSpacesAndPunctuation(editItem.origin).length();
        binding.calNumText.setText(editCount + "/" + origCount);
    }

    public void setEditTextTransY(float translationY) {
        // Sets the panel's offset directly, outside any animator.
        binding.editPanel.setTranslationY(translationY);
    }

    public void setStartClickListener(OnClickListener listener) {
        binding.btnStartEdit.setOnClickListener(listener);
    }

}
