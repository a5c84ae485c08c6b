package com.cyneria.aivoice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container for one scrolling child: pulling down while the child is at its top
 * shows the header and calls the refresh listener once; finishRefresh hides the header again.
 */
public class RefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * How far, in px, a pull must travel before it starts a refresh.
     */
    public final int pullDistance;
    public final TextView headerView;
    public OnRefreshListener refreshListener;
    public boolean refreshing;
    public float downY;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
        headerView = new TextView(context);
        headerView.setText("正在刷新...");
        headerView.setTextColor(0xFF8C909F);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added last, so it is drawn over the scrolling child at the top edge.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Ends the refresh started by a pull. Safe to call when no refresh runs.
     */
    public void finishRefresh() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        // Takes the gesture only for a downward pull while the list cannot scroll further up.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > pullDistance && !canChildScrollUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && !refreshing
                && event.getY() - downY > pullDistance) {
            refreshing = true;
            headerView.setVisibility(View.VISIBLE);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
        return true;
    }

    private boolean canChildScrollUp() {
        View child = getChildAt(0);
        return child != null && child != headerView && child.canScrollVertically(-1);
    }
}
