/*
 * onNestedPreScroll records the direction of the latest drag, and onNestedFling reads and clears
 * it to align the fling velocity's sign with that drag. Then, for an upward fling on a
 * RecyclerView, it may start a smooth scroll to position 0 before handing the fling to
 * AppBarLayout.Behavior.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout.Behavior that smooth-scrolls a RecyclerView back to the top on a fast upward fling.
 */
public final class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * Null means no pre-scroll has arrived since the last fling; true means the last drag had
     * positive dy.
     */
    private Boolean mIsPositive = null;

    private static final int MIN_VELOCITY_TO_TOP = 3000;

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isGoingToScrollToTop(float velocityY, int pos) {
        // The velocity is divided by first visible position + 1, so deeper lists need faster
        // flings. Example: 9000 at position 1 gives 4500 > 3000 and scrolls to the top; at
        // position 2 it gives exactly 3000 and does not.
        return Math.abs(velocityY / (pos + 1)) > MIN_VELOCITY_TO_TOP;
    }

    @Override
    public boolean onNestedFling(
            CoordinatorLayout coordinatorLayout,
            AppBarLayout child,
            View target,
            float velocityX,
            float velocityY,
            boolean consumed) {
        // With no recorded drag, the fling passes through unchanged.
        if (mIsPositive == null) {
            return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        }

        // The sign is flipped whenever it disagrees with the drag, and the direction is cleared so
        // the next fling needs a new pre-scroll.
        if ((velocityY > 0 && !mIsPositive) || (velocityY < 0 && mIsPositive)) {
            velocityY = velocityY * -1;
        }
        mIsPositive = null;

        if (target instanceof RecyclerView && velocityY < 0){
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            if (isGoingToScrollToTop(velocityY, childAdapterPosition)) {
                recyclerView.smoothScrollToPosition(0);
                // Passes consumed as false to the superclass after starting the scroll to the top.
                consumed = false;
            }
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(
            CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
        mIsPositive = dy > 0;
    }
}
