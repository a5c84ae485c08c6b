/*
 * Builds a dimmed full-screen VIP prompt with a title, a message, a crown image, and close and VIP
 * buttons. show attaches it invisible to a ConstraintLayout. showTip fills in the text, records
 * the source that the VIP button passes to VipActivity, and builds a 300 ms animator that slides
 * the content panel up from the bottom. A TaskRunnable holding this dialog is then posted to the
 * view's queue. The close button detaches the dialog through DismissClickListener2.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import app.selection.TaskRunnable;
import app.ui.binding.VipTipBinding;
import com.cyneria.aivoice.R;

public final class VipTipDialog extends FrameLayout {

    public final VipTipBinding binding;
    /**
     * Replaced on each showTip call, and any previous animator is cancelled first.
     */
    public ValueAnimator animator;
    /**
     * Null until showTip runs. It is read by VipButtonClickListener.
     */
    public String source;

    public VipTipDialog(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip_tip, this);
        // id tracks the current lookup so that the exception names the missing view.
        int id = R.id.btn_close;
        ImageView close = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_close);
        if (close != null) {
            id = R.id.btn_vip;
            TextView vip = (TextView) ViewBindings.findChildViewById(this, R.id.btn_vip);
            if (vip != null) {
                id = R.id.iv_crown;
                ImageView crown = (ImageView) ViewBindings.findChildViewById(this, R.id.iv_crown);
                if (crown != null) {
                    id = R.id.rl_content;
                    RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.rl_content);
                    if (container != null) {
                        id = R.id.tv_content;
                        TextView contentView = (TextView) ViewBindings.findChildViewById(this, R.id.tv_content);
                        if (contentView != null) {
                            id = R.id.tv_title;
                            TextView titleView = (TextView) ViewBindings.findChildViewById(this, R.id.tv_title);
                            if (titleView != null) {
                                // Built only once all six views are found.
                                binding = new VipTipBinding(this, close, vip, crown, container, contentView, titleView);
                                setBackgroundColor(0x99000000);
                                setClickable(true);
                                setFocusable(true);
                                // Close only detaches the dialog. The VIP button detaches it and
                                // also opens VipActivity.
                                close.setOnClickListener(new DismissClickListener2(this));
                                vip.setOnClickListener(new VipButtonClickListener(this));
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static VipTipDialog show(ConstraintLayout group) {
        final VipTipDialog dialog = new VipTipDialog(group.getContext());
        // INVISIBLE, unlike GONE, still takes part in layout, so the dialog gets a height for the
        // slide offset.
        dialog.setVisibility(INVISIBLE);
        // The dialog fills the ConstraintLayout, with -1 meaning MATCH_PARENT.
        group.addView(dialog, -1, -1);
        return dialog;
    }

    public void showTip(String title, String content, String source) {
        ((TextView) binding.title).setText(title);
        binding.content.setText(content);
        this.source = source;
        // Cancelling a running animator also fires its end callback, which puts the panel back at
        // 0 before the new animator takes over.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) valueAnimator -> {
            // The offset uses the dialog's own height, not the panel's. For a 1200px dialog, value
            // 0 gives 1200, 0.5 gives 600 and 1 gives 0.
            float value = (float) valueAnimator.getAnimatedValue();
            ((RelativeLayout) binding.container).setTranslationY(getHeight() - getHeight() * value);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((RelativeLayout) binding.container).setTranslationY(0);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                ((RelativeLayout) binding.container).setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        // Runs from 0 to 1 over 300 ms.
        animator.setDuration(300);
        ((RelativeLayout) binding.container).setVisibility(INVISIBLE);
        // The dialog appears with its panel hidden. The start callback reveals the panel.
        setVisibility(VISIBLE);
        // Posted rather than run inline, so it runs on a later pass of the UI thread's queue,
        // after this call returns.
        post(new TaskRunnable(15, this));
    }
}
