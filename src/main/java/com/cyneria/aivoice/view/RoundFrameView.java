/*
 * Draws a rounded outline around its children, with colour, corner radius and stroke width taken
 * from styled attributes. With null attrs, all three stay zero. The transparent background lets
 * this FrameLayout's onDraw run.
 */
package com.cyneria.aivoice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.listeners.ViewUtils;

public class RoundFrameView extends FrameLayout {
    public float radius;
    public int color;
    public float strokeWidth;
    public Paint paint;

    public RoundFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewUtils.roundedFrameAttrs);
            this.color = typedArray.getColor(1, -1);
            this.radius = typedArray.getDimension(0, 4.0f);
            this.strokeWidth = typedArray.getDimension(2, 4.0f);
            typedArray.recycle();
        }
        setBackgroundColor(0);
        Paint paint = new Paint();
        this.paint = paint;
        paint.setColor(this.color);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is inset by half the stroke because a stroke is centred on its path. A
        // width of 4 gives edges from 2 to width-2, so the outer edge of the line meets the view
        // bounds.
        float f = this.strokeWidth;
        canvas.drawRoundRect(f / 2.0f, f / 2.0f, getWidth() - (f / 2.0f), getHeight() - (f / 2.0f), this.radius, this.radius, this.paint);
    }
}
