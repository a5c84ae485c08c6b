package cursor;

import com.cyneria.aivoice.view.RangeCursorView;

/**
 * Posted by RangeCursorView.setupCursors once the cursors are added: puts them at the start
 * fractions, which needs their laid-out width, and shows them.
 */
public final class CursorInitTask implements Runnable {
    public final RangeCursorView view;
    public final float leftFrac;
    public final float rightFrac;

    public CursorInitTask(RangeCursorView view, float leftFrac, float rightFrac) {
        this.view = view;
        this.leftFrac = leftFrac;
        this.rightFrac = rightFrac;
    }

    @Override
    public final void run() {
        view.setLeftCursorTime(leftFrac);
        view.setRightCursorTime(rightFrac);
        view.leftCursor.setVisibility(android.view.View.VISIBLE);
        view.rightCursor.setVisibility(android.view.View.VISIBLE);
    }
}
