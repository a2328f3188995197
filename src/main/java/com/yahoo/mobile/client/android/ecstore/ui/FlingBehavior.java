package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * This class extends the built-in appbar behavior to solve a delicate little scrolling issue.<br>
 * <br>
 * The issue happens when the recycler view child's position is greater than 0 and there is a fling<br>
 * going up. This fling would cause the appbar to collapse. The reason this occurs is because the<br>
 * recyclerview is consuming the fling. Since the fling amount exceeds the scrolling limit, it<br>
 * would cause the appbar to collapse. This also occurs on the expanding side. This classes<br>
 * alleviates this issue by inversing the velocities coming in when we go over the threshold, 3.<br>
 * This threshold in particular seems to solve the issue as 3 is enough child views apart that<br>
 * the fling returned is solely from the recyclerview. This will solve this issue and be a<br>
 * pleasant smooth experience.
 */
public final class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * @see this#onNestedPreScroll(CoordinatorLayout, AppBarLayout, View, int, int, int[])
     */
    private boolean mIsPositive;

    /** @see Behavior() */
    public FlingBehavior() { }

    /** @see Behavior(Context, AttributeSet) */
    public FlingBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(
            final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target,
            final float velocityX, final float velocityY, final boolean consumed
    ) {
        float yVelocity = velocityY;
        // Forces the fling's sign to match the last pre-scroll direction. Example: velocityY 2000
        // after a dy of -5 becomes -2000. When mIsPositive is false, a zero velocity is left
        // unchanged.
        if ((yVelocity > 0 && !mIsPositive) || (yVelocity < 0 && mIsPositive)) {
            yVelocity *= -1;
        }

        /*
            This is where we check if we went pass the threshold. If the last known scroll is
            still upwards and we are bigger than this threshold continue.
         */
        if (target instanceof RecyclerView && yVelocity < 0) {
            final RecyclerView rv = (RecyclerView) target;
            final int position = rv.getChildAdapterPosition(rv.getChildAt(0));
            // Strictly greater: only when the first visible child is at adapter position 4 or
            // later is the fling reported as already consumed.
            if (position > TOP_CHILD_FLING_THRESHOLD) {
                return super.onNestedFling(coordinatorLayout, child, target, velocityX, yVelocity, true);
            }
            return super.onNestedFling(coordinatorLayout, child, target, velocityX, yVelocity, false);
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, yVelocity, consumed);
    }

    @Override
    public void onNestedPreScroll(
            final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target,
            final int dx, final int dy, final int[] consumed
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Recorded after super. A dy of zero counts as not positive, so the next fling is treated
        // as negative.
        mIsPositive = dy > 0;
    }

    /**
     * The threshold user to determine whether the fling view should be allowed
     * to fully scroll it's length or if we should inverse the velocity with the help
     * of the {@link FlingBehavior#mIsPositive}.
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
}
