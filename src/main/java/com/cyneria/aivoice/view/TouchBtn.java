/*
 * Frame that reports presses: a down event calls onPress, an up or cancel calls onRelease, and
 * both are consumed. Other actions go to the FrameLayout handling. A disabled view consumes
 * nothing.
 */
package com.cyneria.aivoice.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchBtn extends FrameLayout {
    public PressListener pressListener;

    public TouchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (pressListener != null) {
                    pressListener.onPress();
                }
                // Returning true on down is what makes the later up or cancel of the same gesture
                // arrive here.
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel also releases, so a gesture taken over by a parent does not leave the
            // listener in the pressed state.
            case MotionEvent.ACTION_CANCEL:
                if (pressListener != null) {
                    pressListener.onRelease();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setPressCallback(PressListener listener) {
        pressListener = listener;
    }

    public interface PressListener {
        void onPress();

        void onRelease();
    }
}
