/*
 * Builds the tip overlay, checks every view its layout must contain and wires the close button to
 * hide(). The OK listener is supplied later through setBtnOkListener. hide() cancels any animator
 * still held in the animator field, then builds a 300 ms slide-out whose end or cancel makes the
 * overlay invisible.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.R;

import androidx.viewbinding.ViewBindings;
import app.selection.DispatchTask;
import app.ui.binding.TextLinearBinding;

/**
 * Overlay showing a tip panel. hide() plays the closing slide and hides the overlay. Making it
 * visible again is left to the caller.
 */
public final class VoiceTipDialog extends FrameLayout {

    public final TextLinearBinding binding;
    public ValueAnimator animator;

    public VoiceTipDialog(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_voice_tip, this);
        // i follows each lookup, so the exception names the first required view that is missing.
        // iv_limit_1 and iv_limit_2 must exist but are not kept.
        int i = R.id.btn_close;
        ImageView btnClose = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_close);
        if (btnClose != null) {
            i = R.id.btn_known;
            TextView btnKnown = (TextView) ViewBindings.findChildViewById(this, R.id.btn_known);
            if (btnKnown != null) {
                i = R.id.format_panel;
                LinearLayout formatPanel = (LinearLayout) ViewBindings.findChildViewById(this, R.id.format_panel);
                if (formatPanel != null) {
                    i = R.id.iv_limit_1;
                    if (ViewBindings.findChildViewById(this, R.id.iv_limit_1) != null) {
                        i = R.id.iv_limit_2;
                        if (ViewBindings.findChildViewById(this, R.id.iv_limit_2) != null) {
                            binding = new TextLinearBinding(btnClose, btnKnown, formatPanel);
                            // The backdrop is black at 0x99 alpha, about 60 percent. Clickable and
                            // focusable keep touches from falling through.
                            setBackgroundColor(0x99000000);
                            setClickable(true);
                            setFocusable(true);
                            // Close runs hide(), which slides the panel out and hides the overlay.
                            btnClose.setOnClickListener(new VoiceTipCloseClickListener(this));
                            return;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
    }

    /**
     * Sets the listener on the binding's textView. Calling it again replaces the previous
     * listener.
     */
    public void setBtnOkListener(OnClickListener listener) {
        binding.textView.setOnClickListener(listener);
    }

    public void hide() {
        // Cancelling an earlier hide fires its cancel callback, which hides the overlay at once.
        // The new slide then runs on an already invisible overlay.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        this.animator = ValueAnimator.ofFloat(0f, 1f);
        this.animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // Translation grows from zero to the panel height. A 300-pixel panel reaches 150 at
            // progress 0.5.
            binding.container.setTranslationY(value * binding.container.getHeight());
        });
        this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) { }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                VoiceTipDialog.this.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                // Hiding on cancel as well means an interrupted slide-out never leaves the overlay
                // showing.
                VoiceTipDialog.this.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) { }
        });
        this.animator.setDuration(300);
        // The animator is only built here. DispatchTask with 15 and this dialog is posted and runs
        // later on the main thread.
        post(new DispatchTask(15, this));
    }
}
