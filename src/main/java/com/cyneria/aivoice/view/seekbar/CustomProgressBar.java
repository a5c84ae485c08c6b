/*
 * Draws a non-interactive horizontal progress line: a track across the full width and, on top of
 * it, a filled segment whose length follows progress. Stroke width and both colours come from XML
 * attributes, and setProgress stores the new value and requests a redraw.
 */
package com.cyneria.aivoice.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.listeners.ViewUtils;

public class CustomProgressBar extends FrameLayout {
    public final Paint paint = new Paint();
    public float strokeWidth;
    public int trackColor;
    public int progressColor;
    public float progress;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        // Without attrs, strokeWidth stays 0 and both colours stay 0, which is fully transparent.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ViewUtils.progressBarAttrs);
            strokeWidth = ta.getDimension(1, 4);
            trackColor = ta.getColor(0, Color.WHITE);
            progressColor = ta.getColor(2, Color.LTGRAY);
            ta.recycle();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画轨道线
        paint.setColor(trackColor);
        // The track is inset by strokeWidth at each end so the round caps are not clipped by the
        // view's edges.
        canvas.drawLine(strokeWidth, getHeight() / 2.0F, getWidth() - strokeWidth, getHeight() / 2.0F, paint);

        // Maps progress 0..1 onto the inset track, e.g. width 200, strokeWidth 4 and progress 0.5
        // give (200 - 8) * 0.5 + 4 = 100.
        final float progressEndX = (getWidth() - strokeWidth * 2) * progress + strokeWidth;
        // Skipped at 0 so a zero-length line does not draw a round-cap dot at the start.
        if (progress > 0) {
            //画当前的进度
            paint.setColor(progressColor);
            canvas.drawLine(strokeWidth, getHeight() / 2.0F,
                    progressEndX, getHeight() / 2.0F, paint);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
