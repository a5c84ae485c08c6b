package cursor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One edge of a RangeCursorView: a vertical line with a round handle, at the bottom for the left
 * edge (mode 1) and at the top for the right edge (mode 2), where RangeCursorView lets it be
 * dragged. The handle shows only while the range is selected. Positions are the line's x in the
 * parent.
 */
public final class CursorHandleView extends View {
    public static final int MODE_LEFT = 1;
    public static final int MODE_RIGHT = 2;

    public int mode = MODE_LEFT;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CursorHandleView(Context context) {
        super(context);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Moves the view so that its middle, where the line is drawn, sits at x.
     */
    public void setCenterX(float x) {
        setX(x - handleWidth() / 2.0f);
    }

    public float getCenterX() {
        return getX() + handleWidth() / 2.0f;
    }

    /**
     * The laid-out width, or before the first layout the width it was added with.
     */
    private float handleWidth() {
        if (getWidth() > 0 || getLayoutParams() == null) {
            return getWidth();
        }
        return Math.max(0, getLayoutParams().width);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = width / 2.0f;
        paint.setStrokeWidth(Math.max(2.0f, width / 8.0f));
        canvas.drawLine(radius, 0, radius, height, paint);
        if (isSelected()) {
            float cy = mode == MODE_LEFT ? height - radius : radius;
            canvas.drawCircle(radius, cy, radius, paint);
        }
    }
}
