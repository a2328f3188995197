/*
 * A swipe-refresh layout that also lets its content child be pulled upward once that child cannot
 * scroll any further down. Scrolling left unconsumed during a nested scroll is damped by slowDown,
 * added to mTotalDrag, and applied as a negative top offset, clamped between -200 and 0 pixels.
 * Scrolling back down first uses up the stored drag, moving the child back before the child itself
 * scrolls. When the nested scroll stops, an animation returns the child to top 0. If the child had
 * reached the full -200 offset, the up-swipe listener fires when that animation ends. While the
 * child is dragged, a hint text is drawn below it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

public class UpDownSwipeRefreshLayout extends ECSwipeRefreshLayout {

    public interface OnUpSwipeListener {
        void OnUpSwipeRelease();
    }

    /**
     * Largest upward offset of the target in pixels; also the reference length in slowDown.
     */
    private static final int OVER_SCROLL_TOTAL_DISTANCE = 200;
    private static final int ANIMATE_TO_START_DURATION = 300;

    /**
     * Filled by dispatchNestedScroll with how far this view moved in its window during that
     * dispatch.
     */
    private final int[] mParentOffsetInWindow = new int[2];
    private View mTarget; // the content that gets pulled up
    private OnUpSwipeListener mOnUpSwipeListener;
    /**
     * Total damped upward drag. It is reset when a nested scroll is accepted, when the target
     * reaches top 0, and when scrolling back uses it all up.
     */
    private float mTotalDrag;
    private TextView mTextHint;
    private int mTextHintTopSpace;

    public UpDownSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public UpDownSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextHint = new TextView(context);
        mTextHint.setText(R.string.shp_flash_sale_auto_switch_activity_hint);
        mTextHint.setTextColor(StyledAttrsKt.getStyledAttrs(context).getColor(R.attr.shpTextTertiary));
        mTextHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTextHint.setGravity(Gravity.CENTER);
        mTextHintTopSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, context.getResources().getDisplayMetrics());
    }

    /**
     * Caches the child at index 1 once it exists; the target stays null while there are fewer than
     * two children.
     */
    private void ensureTarget() {
        if (mTarget == null) {
            if (getChildCount() > 1) {
                mTarget = getChildAt(1);
            }
        }
    }

    /**
     * Keeps the target's top within [-200, 0]. For example, a top of -190 with dy -30 would reach
     * -220, so it moves -10 instead. A top of -20 with dy +50 would pass 0, so it moves +20 and
     * the drag resets. The redraw happens only on the non-clamped path.
     */
    private void moveTarget(int dy) {
        int targetTop = mTarget.getTop();
        int finalDy = dy;
        if (targetTop + dy < -OVER_SCROLL_TOTAL_DISTANCE) {
            finalDy = -OVER_SCROLL_TOTAL_DISTANCE - targetTop;
        } else {
            if (targetTop + dy >= 0) {
                finalDy = -targetTop;
                mTotalDrag = 0;
            }
            invalidate();
        }
        ViewCompat.offsetTopAndBottom(mTarget, finalDy);
    }

    /**
     * Divides y by 4 * ((drag + y) / 200)^2 + 1, so resistance grows as the drag grows. For
     * example, drag 0 and y 20 give a divisor of 1.04, so the result is 19, while drag 100 and y
     * 20 give 2.44, so the result is 8. The int cast truncates, so small steps can become 0.
     */
    private int slowDown(final float y) {
        double mSS = 4;
        double mEC = Math.pow((mTotalDrag + y) / OVER_SCROLL_TOTAL_DISTANCE, 2);
        double dVC = mSS * Math.abs(mEC) + 1;
        return (int) (y / dVC);
    }

    /**
     * Dragging is allowed only when the target exists and cannot scroll further downward.
     */
    public boolean canDragTargetView() {
        ensureTarget();
        return mTarget != null && !mTarget.canScrollVertically(1);
    }

    public boolean hasTargetViewBeenDrag() {
        return mTotalDrag > 0 && canDragTargetView();
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        if (hasTargetViewBeenDrag()) {
            // The hint spans the full width, from 12dp below the target's bottom to this layout's
            // bottom. The canvas is translated because the TextView draws from its own origin.
            mTextHint.layout(0, mTarget.getBottom() + mTextHintTopSpace, getWidth(), getHeight());
            canvas.save();
            canvas.translate(0, mTextHint.getTop());
            mTextHint.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDragTargetView()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // For a downward scroll (negative dy), stored drag is used up before the child scrolls.
        // For example, with drag 15 and dy -40, only -15 is consumed and the target moves down 15.
        // super then receives the partly filled consumed array.
        if (dy < 0 && hasTargetViewBeenDrag()) {
            if (Math.abs(dy) > mTotalDrag) {
                consumed[1] = (int) -mTotalDrag;
                mTotalDrag = 0;
            } else {
                consumed[1] = dy;
                mTotalDrag += dy;
            }
            moveTarget(-consumed[1]);
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The scroll is passed to nested-scroll parents first, so that their movement can be added
        // back to the unconsumed amount.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mParentOffsetInWindow);

        // in some occasions (idk, something to do with nested scroll child) some of the unconsumed scroll will be consumed before
        // it get here. so lets consider scrollYUnconsumed + mParentOffsetInWindow[1] the correct unconsumed...
        int dy = dyUnconsumed + mParentOffsetInWindow[1];

        if (dy > 0 && canDragTargetView()) {
            dy = slowDown(dy);
            mTotalDrag += dy;
            moveTarget(-dy);
        } else {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(child, target, nestedScrollAxes);
        // Each new nested scroll starts counting drag from zero.
        mTotalDrag = 0;
    }

    @Override
    public void onStopNestedScroll(View target) {

        if (hasTargetViewBeenDrag()) {
            Animation reverseAnim = new Animation() {

                // from is captured when the animation is created. Each frame moves the target by
                // -from times the growth in interpolated time since the previous frame, so the
                // moves add up to -from. For example, with from at -200, a 0.1 step moves the
                // target up by 20 pixels toward 0.
                float from = mTarget.getTop();
                float preValue = 0;

                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    float newInterpolatedTime = interpolatedTime - preValue;
                    preValue = interpolatedTime;

                    int targetTop = (int) (mTarget.getTop() + (-from * newInterpolatedTime));
                    int offset = targetTop - mTarget.getTop();

                    moveTarget(offset);
                }
            };
            reverseAnim.setDuration(ANIMATE_TO_START_DURATION);
            reverseAnim.setInterpolator(new LinearInterpolator());

            reverseAnim.setAnimationListener(new Animation.AnimationListener() {

                boolean triggerReleaseCallBack =
                        false;

                @Override
                public void onAnimationStart(Animation animation) {
                    // The callback is armed only if the target was exactly at the -200 limit when
                    // the return animation began.
                    triggerReleaseCallBack = mTarget.getTop() == -OVER_SCROLL_TOTAL_DISTANCE;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (triggerReleaseCallBack) {
                        if (mOnUpSwipeListener != null) {
                            mOnUpSwipeListener.OnUpSwipeRelease();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Cancels any return animation still running before starting the new one.
            mTarget.clearAnimation();
            mTarget.startAnimation(reverseAnim);
        }
        super.onStopNestedScroll(target);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDragTargetView()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnUpSwipeListener(OnUpSwipeListener listener) {
        mOnUpSwipeListener = listener;
    }
}
