/*
 * A FrameLayout that holds two handle views spanning the pixel range minX to maxX. It shades the
 * band between the handles and can draw a play-progress line. Touches run a small state machine: a
 * tap while unselected reports onCursorSelect. Once selected, pressing the left handle's bottom
 * strip or the right handle's top strip starts a drag, whose moves and release are reported as
 * fractions of the span. setupCursors must run before any touch reaches the view, because
 * onTouchEvent reads the handles without null checks.
 */
package com.cyneria.aivoice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cursor.CursorHandleView;
import cursor.CursorInitTask;
import app.dispatch.Interpolation;

public final class RangeCursorView extends FrameLayout {
	/**
	 * minX and maxX bound the handle centres in pixels; every reported fraction is measured
	 * against this span.
	 */
	public float minX;
	public float maxX;
	public CursorHandleView leftCursor;
	public CursorHandleView rightCursor;
	/**
	 * Height of the grab strips on the handles and the vertical margin of the shaded band.
	 */
	public int cursorInset;
	public CursorCallback cursorCallback;
	/**
	 * Handle centres captured at press time. Each drag clamps against the other handle's starting
	 * centre so the handles cannot cross.
	 */
	public float dragRightStart;
	public float dragLeftStart;
	/**
	 * Any value outside 0..1, such as the initial -1, hides the progress line.
	 */
	public float playProgress;
	/**
	 * Raw screen coordinates of the press; drag offsets are measured from these.
	 */
	public final float[] touchPoint;
	// 0 = not selected, 1 = dragging left cursor, 2 = dragging right cursor, 3 = selected and idle
	public int dragState;
	public final Paint rangePaint;
	public final Paint cursorLinePaint;
	public RangeCursorView(Context context) {
		super(context, null);
		this.setBackgroundColor(Color.TRANSPARENT);
		Paint fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.BLUE);
		fillPaint.setAlpha(64);
		this.rangePaint = fillPaint;
		this.playProgress = -1.0F;
		this.touchPoint = new float[2];
		this.dragState = 0;
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		linePaint.setColor(Color.RED);
		linePaint.setStrokeWidth(4.0F);
		this.cursorLinePaint = linePaint;
	}
	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		if (!this.isEnabled()) {
			return false;
		}
		int action = event.getActionMasked();
		float[] touchPoint = this.touchPoint;
		// Action codes are MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel, 6 pointer up.
		if (action != 0) {
			if (action != 1) {
				if (action == 2) {
					if (this.dragState == 1) {
						float dx = event.getRawX() - touchPoint[0];
						// The left handle is kept between minX and the right handle's starting
						// centre. With start 100, dx 50 and right start 120, it lands at 120.
						this.leftCursor.setCenterX(Math.max(Math.min(this.dragLeftStart + dx, this.dragRightStart), this.minX));
						this.invalidate();
						CursorCallback callback = this.cursorCallback;
						if (callback != null) {
							// Fraction of the span. With minX 0, maxX 1000 and centre 250, this
							// gives 0.25.
							float leftFrac = (this.leftCursor.getCenterX() - this.minX) / (this.maxX - this.minX);
							callback.onCursorDrag(leftFrac, (this.rightCursor.getCenterX() - this.minX) / (this.maxX - this.minX));
						}
						return true;
					}
					if (this.dragState == 2) {
						float dx = event.getRawX() - touchPoint[0];
						// The right handle is kept between the left handle's starting centre and
						// maxX.
						this.rightCursor.setCenterX(Math.max(Math.min(this.maxX, this.dragRightStart + dx), this.dragLeftStart));
						this.invalidate();
						CursorCallback callback = this.cursorCallback;
						if (callback != null) {
							float leftFrac = (this.leftCursor.getCenterX() - this.minX) / (this.maxX - this.minX);
							callback.onCursorDrag(leftFrac, (this.rightCursor.getCenterX() - this.minX) / (this.maxX - this.minX));
						}
						return true;
					}
					return super.onTouchEvent(event);
				}
				// Up, cancel and pointer-up all end the gesture; every other action goes to the
				// default handling.
				if (action != 3 && action != 6) {
					return super.onTouchEvent(event);
				}
			}

			// Undoes the intercept block set on down, so parents can scroll again.
			if (this.getParent() != null) {
				this.getParent().requestDisallowInterceptTouchEvent(false);
			}

			int state = this.dragState;
			if (state == 1 || state == 2) {
				CursorCallback callback = this.cursorCallback;
				if (callback != null) {
					float leftFrac = (this.leftCursor.getCenterX() - this.minX) / (this.maxX - this.minX);
					callback.onCursorRelease(leftFrac, (this.rightCursor.getCenterX() - this.minX) / (this.maxX - this.minX));
				}
				// A finished drag leaves the view selected and idle rather than unselected.
				this.dragState = 3;
				return true;
			}
			// A tap on an unselected view reports a selection. The listener in this package then
			// calls setSelected(true), which moves the view to state 3. State 3 falls through to
			// the default handling.
			if (state == 0) {
				CursorCallback callback = this.cursorCallback;
				if (callback != null) {
					float leftFrac = (this.leftCursor.getCenterX() - this.minX) / (this.maxX - this.minX);
					callback.onCursorSelect(this, leftFrac, (this.rightCursor.getCenterX() - this.minX) / (this.maxX - this.minX));
				}
				return true;
			}
		} else {
			// Stops scrolling parents from stealing the gesture while a handle may be dragged.
			if (this.getParent() != null) {
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}

			touchPoint[0] = event.getRawX();
			touchPoint[1] = event.getRawY();
			// Handles can be grabbed only once the view is selected.
			if (this.dragState != 0) {
				// the left cursor is grabbed by its bottom handle area
				if (event.getX() > this.leftCursor.getX() && event.getX() < this.leftCursor.getX() + this.leftCursor.getWidth()
						&& event.getY() > this.leftCursor.getY() + this.leftCursor.getHeight() - this.cursorInset
						&& event.getY() < this.leftCursor.getY() + this.leftCursor.getHeight()) {
					this.dragState = 1;
					this.dragLeftStart = this.leftCursor.getCenterX();
					this.dragRightStart = this.rightCursor.getCenterX();
					return true;
				}

				// the right cursor is grabbed by its top handle area
				if (event.getX() > this.rightCursor.getX() && event.getX() < this.rightCursor.getX() + this.rightCursor.getWidth()
						&& event.getY() > this.rightCursor.getY() && event.getY() < this.rightCursor.getY() + this.cursorInset) {
					this.dragState = 2;
					this.dragLeftStart = this.leftCursor.getCenterX();
					this.dragRightStart = this.rightCursor.getCenterX();
					return true;
				}
			} else if (event.getX() > this.leftCursor.getCenterX() && event.getX() < this.rightCursor.getCenterX()
					&& event.getY() > this.leftCursor.getY() + this.cursorInset
					&& event.getY() < this.leftCursor.getY() + this.leftCursor.getHeight() - this.cursorInset) {
				// Claiming a down inside the band keeps the rest of the gesture, so its up can
				// report the selection.
				return true;
			}
		}

		return super.onTouchEvent(event);
	}
	/**
	 * Creates both handles with width cursorSize and full height, starting invisible. The initial
	 * fractions are handed to a task posted on the right handle's queue instead of being applied
	 * inline.
	 */
	public final void setupCursors(final int cursorSize, final float minX, final float maxX, final float leftFrac, final float rightFrac) {
		this.cursorInset = cursorSize;
		this.minX = minX;
		this.maxX = maxX;
		CursorHandleView left = new CursorHandleView(this.getContext());
		this.leftCursor = left;
		left.setMode(1);
		left.setVisibility(4);
		this.addView(left, cursorSize, -1);
		CursorHandleView right = new CursorHandleView(this.getContext());
		this.rightCursor = right;
		right.setMode(2);
		right.setVisibility(4);
		this.addView(right, cursorSize, -1);
		this.rightCursor.post(new CursorInitTask(this, leftFrac, rightFrac));
	}
	@Override
	public final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (this.leftCursor != null && this.rightCursor != null) {
			// The band runs between the two handle centres, inset by cursorInset at the top and
			// bottom.
			canvas.drawRect(this.leftCursor.getCenterX(), this.cursorInset, this.rightCursor.getCenterX(), this.getHeight() - this.cursorInset, this.rangePaint);
			float progress = this.playProgress;
			if (progress >= 0.0F && progress <= 1.0F) {
				// The progress fraction is mapped onto the pixel span with the same helper the
				// time setters use.
				float lineX = Interpolation.interpolate(this.maxX, this.minX, progress, this.minX);
				canvas.drawLine(lineX, 0.0F, lineX, (float) this.getHeight(), this.cursorLinePaint);
			}
		}
	}
	public void setCursorCallback(final RangeCursorView.CursorCallback callback) {
		this.cursorCallback = callback;
	}
	public void setCursorColor(final int color) {
		CursorHandleView cursor = this.leftCursor;
		if (cursor != null) {
			cursor.setColor(color);
		}

		cursor = this.rightCursor;
		if (cursor != null) {
			cursor.setColor(color);
		}

		// Paint.setColor also replaces alpha, so the band's translucency has to be set again
		// afterwards.
		this.rangePaint.setColor(color);
		this.rangePaint.setAlpha(64);
	}
	public void setLeftCursorTime(final float frac) {
		// Takes a fraction of the duration, as StartTimeListener computes it, and places the
		// handle on the pixel span.
		this.leftCursor.setCenterX(Interpolation.interpolate(this.maxX, this.minX, frac, this.minX));
		this.invalidate();
	}
	public void setRightCursorTime(final float frac) {
		this.rightCursor.setCenterX(Interpolation.interpolate(this.maxX, this.minX, frac, this.minX));
		this.invalidate();
	}
	@Override
	public void setSelected(final boolean selected) {
		super.setSelected(selected);
		CursorHandleView cursor = this.leftCursor;
		if (cursor != null) {
			cursor.setSelected(selected);
		}

		cursor = this.rightCursor;
		if (cursor != null) {
			cursor.setSelected(selected);
		}

		// Keeps the touch state in step with selection. Deselecting also drops any drag in
		// progress back to state 0.
		this.dragState = selected ? 3 : 0;
	}
	/**
	 * All fractions are measured from minX across the minX..maxX span.
	 */
	public interface CursorCallback {
		void onCursorDrag(final float leftFrac, final float rightFrac);
		void onCursorRelease(final float leftFrac, final float rightFrac);
		void onCursorSelect(final RangeCursorView cursor, final float leftFrac, final float rightFrac);
	}
}
