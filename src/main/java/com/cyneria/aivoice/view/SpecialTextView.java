/*
 * Text view that, after each layout, moves its left compound drawable upward according to the
 * content height and the number of visible lines.
 */
package com.cyneria.aivoice.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SpecialTextView extends AppCompatTextView {

    public SpecialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable[] compoundDrawables = getCompoundDrawables();
        Drawable leftDrawable = compoundDrawables[0];
        if (leftDrawable != null) {
            // Shift the left drawable up so it lines up with the first text line
            int maxLines = Math.min(getLineCount(), getMaxLines());
            float f = 1.0f / maxLines;
            // Three visible lines and 90 px of content give f = 1/3, height = 60 and an offset of
            // -30, so the drawable's bounds start 30 px higher. A single line gives offset 0.
            float height = (getBottom() - getTop() - getCompoundPaddingBottom() - getCompoundPaddingTop()) * (1.0f - f);
            float f1 = -1.0f;
            int offset = (int) ((height * f1) / 2.0f);
            leftDrawable.setBounds(0, offset, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight() + offset);
        }
    }
}
