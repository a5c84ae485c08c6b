/*
 * Draggable progress bar that draws a track, a filled segment and a circular thumb, and turns
 * horizontal drags that start on the thumb into a progress fraction from 0 to 1. During a move,
 * progress is reported through ProgressChangeListener.onChanged; on lift or cancel, onChanged
 * fires again and then onSeekEnded. onDraw recomputes thumbX, and onTouchEvent reads it to decide
 * whether a press hits the thumb. setProgress changes the value from code without notifying the
 * listener.
 */
package com.cyneria.aivoice.view.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.listeners.ViewUtils;

public class PlayProgressBar extends FrameLayout {
    public final Paint paint = new Paint();

    public float strokeWidth;
    public float thumbRadius;

    public int trackColor;
    public int progressColor;
    public int thumbColor;

    public float thumbX;
    public float progress;

    /**
     * Null means touches still move the thumb but nobody is told.
     */
    public ProgressChangeListener progressChangeListener;

    public interface ProgressChangeListener {
        void onSeekStarted();

        void onSeekEnded(float progress);

        void onChanged(float progress);
    }

    public void setProgressChangeListener(ProgressChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    public PlayProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        // Without attrs, all sizes and colours stay 0, so nothing visible is drawn.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ViewUtils.cursorProgressAttrs);
            strokeWidth = ta.getDimension(1, 4);
            thumbRadius = ta.getDimension(3, 8);
            trackColor = ta.getColor(0, Color.WHITE);
            progressColor = ta.getColor(4, Color.LTGRAY);
            thumbColor = ta.getColor(2, Color.GRAY);
            ta.recycle();
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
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
        // Both ends are inset by twice thumbRadius so the thumb circle still fits at progress 0
        // and 1.
        canvas.drawLine(thumbRadius * 2, getHeight() / 2.0F,
                getWidth() - thumbRadius * 2, getHeight() / 2.0F, paint);

        // Worked case: width 300, thumbRadius 8 and progress 0.5 give (300 - 32) * 0.5 + 16 = 150.
        thumbX = (getWidth() - thumbRadius * 4) * progress + thumbRadius * 2;

        //画当前的进度
        paint.setColor(progressColor);
        canvas.drawLine(thumbRadius * 2, getHeight() / 2.0F,
                thumbX,
                getHeight() / 2.0F, paint);

        //画游标
        paint.setColor(thumbColor);
        canvas.drawCircle(thumbX,
                getHeight() / 2.0F,
                thumbRadius,
                paint);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false and so ignores the whole gesture.
        if (!isEnabled()) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                float maxX = getWidth() - thumbRadius * 2;
                float minX = thumbRadius * 2;
                // The clamp pins progress at 0 or 1 when the finger goes past either end of the
                // track.
                eventX = Math.max(Math.min(eventX, maxX), minX);
                // Inverse of the onDraw mapping, e.g. x 150 on width 300 with radius 8 gives (150
                // - 16) / 268 = 0.5.
                progress = (eventX - thumbRadius * 2) / (getWidth() - thumbRadius * 4);
                if (progressChangeListener != null) {
                    progressChangeListener.onChanged(progress);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture while the thumb is
                    // being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                event.getY();
                float eventX1 = event.getX();
                // Only start a drag when the touch lands on the thumb
                if (eventX1 < thumbX - thumbRadius * 2
                        || eventX1 > thumbX + thumbRadius * 2) {
                    // The accepted band is twice thumbRadius on each side of thumbX (thumbX 150,
                    // radius 8 accepts x 134 to 166). Returning false for the down event means no
                    // move or up events of that gesture reach this view.
                    return false;
                }
                if (progressChangeListener != null) {
                    progressChangeListener.onSeekStarted();
                }

                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (progressChangeListener != null) {
                    // The final value is reported through onChanged before onSeekEnded, so the
                    // listener sees the same progress in both calls.
                    progressChangeListener.onChanged(progress);
                    progressChangeListener.onSeekEnded(progress);
                }
                return true;
        }
        // Any other action falls through to the default FrameLayout handling.
        return super.onTouchEvent(event);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
