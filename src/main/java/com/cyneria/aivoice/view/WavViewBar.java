/*
 * Trim bar over a waveform image, with left and right cursor handles. Dragging a handle resizes
 * this view through its own FrameLayout.LayoutParams. The left handle shifts leftMargin and
 * shrinks width by the same amount, so the right edge stays put, while the right handle only
 * changes width. Both are bounded by conditionRect, supplied by the caller. dragMode and the two
 * touch points carry state from down through move to up. setCanAdjust shows or hides the handles
 * and insets the waveform to match.
 */
package com.cyneria.aivoice.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.R;

import app.download2.DpUtils;

import wave.WavViewBinding;

public class WavViewBar extends FrameLayout {
    /**
     * 0 means no drag, 1 the left handle and 2 the right handle. It is set on down and reset to 0
     * on up or cancel.
     */
    public int dragMode;
    /**
     * Compared directly with leftMargin, so it is in the parent's pixel coordinates. Until
     * setConditionRectF is called, it is an all-zero rect.
     */
    public RectF conditionRect = new RectF();
    public final PointF lastTouch = new PointF();
    /**
     * After each applied move, downTouch is moved to the latest point, so it is the reference for
     * the next delta rather than only the original down point.
     */
    public final PointF downTouch = new PointF();
    public final WavViewBinding binding;

    public WavViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.bar_audio_wav, this);

        int i = R.id.iv_wav_form;
        ImageView imageView = ViewBindings.findChildViewById(this, i);
        if (imageView != null) {
            i = R.id.left_cursor;
            View leftCursor = ViewBindings.findChildViewById(this, i);
            if (leftCursor != null) {
                i = R.id.right_cursor;
                View rightCursor = ViewBindings.findChildViewById(this, i);
                if (rightCursor != null) {
                    binding = new WavViewBinding(this, imageView, leftCursor, rightCursor);
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        PointF lastTouch, downTouch;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTouch = this.downTouch;
                downTouch.x = event.getX();
                downTouch.y = event.getY();
                lastTouch = this.lastTouch;
                lastTouch.set(downTouch);
                // The hit test uses x only, with strict bounds. The left handle is tested first,
                // so it wins where the two handles overlap.
                if (downTouch.x > ((View) binding.leftCursor).getLeft() && downTouch.x < ((View) binding.leftCursor).getRight()) {
                    if (getParent() != null) {
                        // Keeps a parent such as a scrolling container from taking over the
                        // gesture while a handle is dragged.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    dragMode = 1;
                } else if (downTouch.x > ((View) binding.rightCursor).getLeft() && downTouch.x < ((View) binding.rightCursor).getRight()) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    dragMode = 2;
                } else {
                    dragMode = 0;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    lastTouch = this.lastTouch;
                    lastTouch.x = event.getX();
                    lastTouch.y = event.getY();
                    downTouch = this.downTouch;
                    LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                    // This changes the live LayoutParams object, so the new margin stays in it
                    // even when setLayoutParams is skipped below.
                    layoutParams.leftMargin += (int) (lastTouch.x - downTouch.x);

                    // Keep the left edge inside the allowed range; only resize while not pinned to a bound
                    layoutParams.leftMargin = (int) Math.min(layoutParams.leftMargin, conditionRect.right - DpUtils.dpToPx(16.0f));
                    layoutParams.leftMargin = (int) Math.max(layoutParams.leftMargin, conditionRect.left - DpUtils.dpToPx(16.0f));
                    // With 16 dp = 48 px, left = 100 and right = 600, the margin is clamped to
                    // [52, 552]. When it lands exactly on either end, width, downTouch and
                    // setLayoutParams are left untouched.
                    if (!(layoutParams.leftMargin >= conditionRect.right - DpUtils.dpToPx(16.0f)) && !(layoutParams.leftMargin <= conditionRect.left - DpUtils.dpToPx(16.0f))) {
                        // Width shrinks by the same delta the margin grew by: margin +10 and width
                        // -10 keep the right edge fixed.
                        layoutParams.width -= (int) (lastTouch.x - downTouch.x);
                        downTouch.set(lastTouch);
                        setLayoutParams(layoutParams);
                    }
                    return true;
                }
                if (dragMode == 2) {
                    lastTouch = this.lastTouch;
                    lastTouch.x = event.getX();
                    lastTouch.y = event.getY();
                    downTouch = this.downTouch;
                    LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                    // Only width changes, so the left edge stays where it is.
                    layoutParams.width += (int) (lastTouch.x - downTouch.x);

                    // Width is held at 32 dp or more, then capped so the right edge is no more
                    // than 16 dp past conditionRect.right. Right = 600, leftMargin = 100 and 48 px
                    // give a maximum width of 548. If that cap is below 32 dp, the cap applies
                    // last and wins.
                    layoutParams.width = (int) Math.max(layoutParams.width, DpUtils.dpToPx(32.0f));
                    layoutParams.width = (int) Math.min(layoutParams.width, (conditionRect.right - layoutParams.leftMargin) + DpUtils.dpToPx(16.0f));

                    downTouch.set(lastTouch);
                    setLayoutParams(layoutParams);
                    return true;
                }
                // A move with no handle grabbed goes to the default FrameLayout handling.
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    // Lets the parent intercept touches again once the gesture ends.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                dragMode = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The rect is kept by reference, so later changes the caller makes to the same object move the
     * drag limits.
     */
    public void setConditionRectF(RectF rectF) {
        conditionRect = rectF;
    }

    public void setCanAdjust(boolean z) {
        WavViewBinding binding = this.binding;

        // Showing the handles insets the waveform 16 dp on each side; hiding them (GONE) removes
        // both margins, so the waveform uses the full width.
        if (z) {
            ((View) binding.leftCursor).setVisibility(View.VISIBLE);
            ((View) binding.rightCursor).setVisibility(View.VISIBLE);
            LayoutParams layoutParams = (LayoutParams) ((ImageView) binding.waveView).getLayoutParams();
            layoutParams.leftMargin = (int) DpUtils.dpToPx(16.0f);
            layoutParams.rightMargin = (int) DpUtils.dpToPx(16.0f);
            ((ImageView) binding.waveView).setLayoutParams(layoutParams);
        } else {
            ((View) binding.leftCursor).setVisibility(View.GONE);
            ((View) binding.rightCursor).setVisibility(View.GONE);
            LayoutParams layoutParams = (LayoutParams) ((ImageView) binding.waveView).getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            ((ImageView) binding.waveView).setLayoutParams(layoutParams);
        }
    }
}
