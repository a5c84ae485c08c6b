/*
 * Stand-in for the contrarywind WheelView (com.contrarywind.view), which no registry serves: a
 * small wheel picker View. It draws the adapter's items in rows around the current one (the
 * current item in the centre colour between two divider lines, the others in the outer colour),
 * scrolls by drag and fling, settles on the nearest item and tells the item-selected listener.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    /** Rows shown: the current one and three above and below. */
    private static final int VISIBLE_ROWS = 7;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;
    /** Scroll offset in pixels from the top of item 0. */
    private float offset;
    private VelocityTracker velocity;
    private float lastY;
    private float downY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2A2A2A);
        outPaint.setColor(0xFFA8A8A8);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(Math.max(1f, dp(0.5f)));
        setTextSize(20f);
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    /** Size in sp. */
    public final void setTextSize(float size) {
        if (size > 0f) {
            // Converts the value as sp, so the system font scale enlarges it. The library's
            // setTextSize multiplies the value by the screen density alone, as dp, so the same
            // number can draw larger here when the font scale is above 1.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics());
            centerPaint.setTextSize(px);
            outPaint.setTextSize(px);
            requestLayout();
            invalidate();
        }
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        setCurrentItem(0);
        requestLayout();
    }

    public final void setCurrentItem(int currentItem) {
        int count = count();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        offset = this.currentItem * rowHeight();
        scroller.forceFinished(true);
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float rowHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        float h = fm.descent - fm.ascent;
        return h <= 0 ? dp(40) : h * 1.8f;
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int wanted = (int) Math.ceil(rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, View.resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - row / 2f, getWidth(), centerY - row / 2f, dividerPaint);
        canvas.drawLine(0, centerY + row / 2f, getWidth(), centerY + row / 2f, dividerPaint);
        if (count == 0) {
            return;
        }
        float pos = offset / row;
        int first = (int) Math.floor(pos) - VISIBLE_ROWS / 2 - 1;
        int last = (int) Math.ceil(pos) + VISIBLE_ROWS / 2 + 1;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (cyclic) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float dy = (i - pos) * row;
            if (Math.abs(dy) > getHeight() / 2f + row) {
                continue;
            }
            boolean center = Math.abs(dy) < row / 2f;
            Paint paint = center ? centerPaint : outPaint;
            // Rows fade and shrink towards the edges.
            float fraction = Math.min(1f, Math.abs(dy) / (getHeight() / 2f + 1f));
            int alpha = paint.getAlpha();
            float size = paint.getTextSize();
            paint.setAlpha((int) (alpha * (1f - 0.6f * fraction)));
            paint.setTextSize(size * (1f - 0.2f * fraction));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = centerY + dy - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(label(adapter.getItem(index)), x, baseline, paint);
            paint.setAlpha(alpha);
            paint.setTextSize(size);
        }
    }

    private static String label(Object item) {
        return item == null ? "" : item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                downY = lastY;
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = clamp(offset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocity.computeCurrentVelocity(1000);
                float vy = velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY)
                        < android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // A tap on a row above or below moves to it.
                    float dy = event.getY() - getHeight() / 2f;
                    offset = clamp(offset + Math.round(dy / rowHeight()) * rowHeight());
                    settle();
                } else {
                    fling(-vy);
                }
                return true;
            default:
                return true;
        }
    }

    private float clamp(float value) {
        if (cyclic) {
            return value;
        }
        float max = (count() - 1) * rowHeight();
        return Math.max(0f, Math.min(value, max));
    }

    private void fling(float velocityY) {
        if (Math.abs(velocityY) < 300f) {
            settle();
            return;
        }
        int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
        int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((count() - 1) * rowHeight());
        scroller.fling(0, Math.round(offset), 0, Math.round(velocityY), 0, 0, min, max);
        postInvalidateOnAnimation();
    }

    /** Scrolls to the nearest row. */
    private void settle() {
        float row = rowHeight();
        int target = Math.round(Math.round(offset / row) * row);
        scroller.startScroll(0, Math.round(offset), 0, target - Math.round(offset), 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (dragging) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            offset = clamp(scroller.getCurrY());
            if (scroller.isFinished()) {
                finishScroll();
            } else {
                postInvalidateOnAnimation();
            }
            invalidate();
        } else if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            finishScroll();
        }
    }

    private void finishScroll() {
        float row = rowHeight();
        if (Math.abs(offset / row - Math.round(offset / row)) > 0.01f) {
            settle();
            return;
        }
        int count = count();
        int index = Math.round(offset / row);
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        offset = (cyclic ? Math.round(offset / row) : index) * row;
        currentItem = index;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }
}
