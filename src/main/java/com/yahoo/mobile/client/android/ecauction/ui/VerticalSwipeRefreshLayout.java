package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

/**
 * Custom SwipeRefreshLayout that leaves mostly horizontal swipes to its children.
 *
 * <p>In common usage, the SwipeRefreshLayout wraps one RecyclerView and horizontal swipe events
 * should be consumed by that child.
 *
 * <p>Once the touch has moved horizontally by more than
 * ViewConfiguration#getScaledTouchSlop() + 60 pixels since ACTION_DOWN, the event is not intercepted.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    // Extra horizontal distance allowed on top of the touch slop.
    private static final int SLOP_OFFSET = 60;

    /**
     * The touch slop comes scaled for the device's density.
     */
    private final int mTouchSlop;
    private float mPrevX;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The spinner color comes from the theme attribute, not a fixed color.
        int color = StyledAttrsKt.getStyledAttrs(context).getColorRes(R.attr.aucIconHighlight);
        setColorSchemeResources(color);
    }

    /**
     * Does not intercept a move that has drifted horizontally past the threshold, since users
     * may start scrolling vertically and then horizontally.
     * @param event The motion event
     * @return true to intercept event
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The x position is recorded only on ACTION_DOWN. Each later move is therefore
                // measured from where the gesture started, not from the previous move.
                mPrevX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float xDiff = Math.abs(eventX - mPrevX);

                // Check if we can start dragging(touch).
                if (xDiff > mTouchSlop + SLOP_OFFSET) {
                    // With a slop of 24 px, a drift of more than 84 px returns false here. The
                    // parent then neither intercepts nor sees that move, which leaves it to the
                    // child.
                    return false;
                }
        }

        // Other actions, and moves within the threshold, get the normal refresh handling.
        return super.onInterceptTouchEvent(event);
    }
}
