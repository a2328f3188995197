/*
 * Reports its scroll life cycle to a single OnScrollListener through hooks that ScrollView already
 * calls. onTouchEvent reports begin and end, onScrollChanged reports each position change,
 * onOverScrolled reports edge pulls, and onLayout reports the scrollable state. Every callback is
 * skipped while no listener is set. A VelocityTracker lives from the first touch event until
 * ACTION_UP or ACTION_CANCEL, when it is recycled and cleared.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

/**
 * A ScrollView that tells one listener when a drag begins, while it scrolls, when the drag ends (with
 * the fling velocity), when it is pulled past its top or bottom, and when its content becomes taller
 * or shorter than itself (scrolling enabled or not).
 */
public class ObservableScrollView extends ScrollView implements IScrollable {

    @Nullable
    private OnScrollListener onScrollListener;

    @Nullable
    private VelocityTracker velocityTracker;

    /**
     * Starts false and changes only in onLayout, so it reads false until the first layout.
     */
    private boolean isScrollEnabled;

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnScrollListener(@Nullable OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Nullable
    @Override
    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    /**
     * True while the content is taller than the view.
     */
    @Override
    public boolean isScrollEnabled() {
        return isScrollEnabled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Compares the child's height with the space inside the vertical padding. For example, a
        // 1200 px child in a 1000 px view with 50 px padding top and bottom (900 px inside)
        // enables scrolling.
        boolean enabled = child != null && child.getHeight() > getHeight() - getPaddingTop() - getPaddingBottom();
        // The listener hears only changes, not every layout pass.
        if (enabled != isScrollEnabled) {
            isScrollEnabled = enabled;
            if (onScrollListener != null) {
                onScrollListener.onScrollEnableChanged(this, enabled);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Created lazily, so the first event after an up or cancel gets a new tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onScrollListener != null) {
                    onScrollListener.onScrollBegin(this, getScrollX(), getScrollY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 1000 gives the velocity in pixels per second. Only Y is read, because the view
                // scrolls vertically.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (onScrollListener != null) {
                    onScrollListener.onScrollEnd(this, getScrollX(), getScrollY(), velocity);
                }
                break;
            default:
                break;
        }
        // The superclass still handles every event, so these callbacks only observe scrolling and
        // never change it.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, l, t);
        }
    }

    /**
     * A pull is an over-scroll at the top; one at the bottom is not.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Only vertical clamping is reported.
        if (clampedY && onScrollListener != null) {
            onScrollListener.onOverScrolled(scrollY <= 0);
        }
    }
}
