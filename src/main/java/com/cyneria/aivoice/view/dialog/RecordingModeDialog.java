/*
 * Shows an overlay that lists recording modes in a RecyclerView filled from
 * RecordModeBean.buildRecordModeList. showDialog and hideDialog slide binding.root vertically over
 * 200ms. Both use a single animator field, so starting one cancels whichever is running. The close
 * button and backdrop taps go to separate listener classes that receive this dialog.
 */
package com.cyneria.aivoice.view.dialog;

import androidx.viewbinding.ViewBindings;

import app.dispatch.DispatchRunnable2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.RecordModeBean;
import com.cyneria.aivoice.bean.adapter.RecordModeAdapter;

import app.dispatch2.SwitchRunnable;

import app.ui.binding.LinearRecyclerBinding;

import ui.dialog.RecordingModeCancelClickListener;
import ui.dialog.RecordingModeCloseClickListener;

public class RecordingModeDialog extends FrameLayout {

    public final LinearRecyclerBinding binding;
    public RecordModeAdapter modeAdapter;

    public RecordingModeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_recording_mode, this);
        // id always holds the view being looked up, so the exception names the first missing view.
        int id = R.id.btn_close;
        ImageView closeButton = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_close);
        if (closeButton != null) {
            id = R.id.record_panel;
            LinearLayout recordPanel = (LinearLayout) ViewBindings.findChildViewById(this, R.id.record_panel);
            if (recordPanel != null) {
                id = R.id.rv_recording_mode;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_recording_mode);
                if (recyclerView != null) {
                    binding = new LinearRecyclerBinding(this, closeButton, recordPanel, recyclerView);

                    // The backdrop is black at alpha 0x99 (153 of 255), and setting it clickable
                    // lets the backdrop listener take taps.
                    setBackgroundColor(0x99000000);
                    setClickable(true);
                    setFocusable(true);

                    // The adapter is created and filled here, so setModeClickListener and
                    // setSelectMode rely on the constructor having finished.
                    modeAdapter = new RecordModeAdapter();
                    modeAdapter.setData(RecordModeBean.buildRecordModeList());
                    recyclerView.setAdapter(modeAdapter);

                    closeButton.setOnClickListener(new RecordingModeCancelClickListener(this));
                    setOnClickListener(new RecordingModeCloseClickListener(this));
                    return;
                }
            }
        }
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void hideDialog() {
        // Cancelling a running hide fires its cancel callback and hides the overlay; cancelling a
        // running show leaves the offset where it stopped.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // The offset runs from 0 to the root's height, e.g. height 400 at value 0.5 gives
                // 200, moving the panel down.
                binding.root.setTranslationY(((float)
                        binding.root.getHeight()) * value);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                binding.root.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay becomes INVISIBLE at the end and also on cancel.
                RecordingModeDialog.this.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                RecordingModeDialog.this.setVisibility(View.INVISIBLE);
            }

        });
        animator.setDuration(200L);
        // The animator is configured but not started here; a DispatchRunnable2 with case 18 is
        // posted to the UI queue.
        post(new DispatchRunnable2(18, this));
    }


    /**
     * One field serves both showDialog and hideDialog.
     */
    public ValueAnimator animator;

    public final void showDialog() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // The offset runs from the height down to 0, e.g. height 400 at value 0.25 gives
                // 300.
                binding.root.setTranslationY(((float) binding.root.getHeight())
                        - (((float) binding.root.getHeight()) * value));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                binding.root.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the offset to exactly 0 at the end so the panel rests in place.
                binding.root.setTranslationY(0.0F);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.setDuration(200L);
        // The root stays hidden while the overlay turns visible, and onAnimationStart shows it
        // only once the slide begins.
        binding.root.setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);
        // Posts a SwitchRunnable with case 17 after the visibility changes.
        post(new SwitchRunnable(17, this));
    }

    public void setModeClickListener(RecordModeAdapter.OnRecordModeClickListener listener) {
        this.modeAdapter.setRecordModeClickListener(listener);
    }

    public void setSelectMode(RecordModeBean mode) {
        // A null mode is ignored, as is a call made while the adapter is null.
        if (mode != null && modeAdapter != null) {
            modeAdapter.setSelectMode(mode);
        }
    }

}
