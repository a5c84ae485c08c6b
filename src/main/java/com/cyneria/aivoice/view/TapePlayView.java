/*
 * Image view that spins around its centre. startRotation builds one ObjectAnimator on first use,
 * turning 0 to 360 degrees every 5 s with a linear interpolator and repeating forever. Later calls
 * reuse that animator and start it again.
 */
package com.cyneria.aivoice.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class TapePlayView extends AppCompatImageView {
    public ObjectAnimator rotationAnimator;

    public TapePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void startRotation() {
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0.0F, 360.0F);
            rotationAnimator.setDuration(5000L);
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setInterpolator(new LinearInterpolator());
        }

        rotationAnimator.start();
    }
}
