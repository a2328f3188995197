/*
 * Extends ScrollView to report scroll sessions (begin, each scroll change, end with a velocity) to
 * a single OnScrollListener. A session starts on touch down, or when the ScrollView intercepts a
 * drag. On release it either ends at once or, for a fling, is polled every 40 ms until no scroll
 * change happened between two checks. mIsScrolling, mHasScrolled, mCancelEnd and the running
 * animator are shared between the touch handlers, the delayed settle task and the animator
 * listener. A new touch cancels a pending end instead of reporting it. The view also reports
 * content height changes and whether the content is taller than the view. While the content fits,
 * touches go to an over-scroll gesture detector. smoothScrollYTo animates the scroll through the
 * animatorScrollY property.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Keep;

import com.yahoo.mobile.client.android.ecauction.ui.TabOverScrollGestureDetector;

/**
 * This class extends {@link ScrollView} so that we can interfere scrolling behavior when it begins/ends/changes
 */
public class ObservableScrollView extends ScrollView implements IScrollable, TabOverScrollGestureDetector.OverScrollGestureListener {
    private OnScrollListener mScrollViewListener = null;
    /**
     * When false, scrollTo is ignored and touches are never intercepted; onLayout also clears it
     * for the duration of the base layout.
     */
    private boolean mIsScrollable = true;
    private boolean mIsScrolling;
    /**
     * Set when a touch arrives during a session whose end check is still pending; the next check
     * consumes it and stops polling without reporting an end.
     */
    private boolean mCancelEnd;
    /**
     * Whether the first child's bottom, plus padding and margin, extends past the view's height,
     * as computed by RealScrollable during layout.
     */
    private boolean mIsRealScrollable = true;
    private VelocityTracker mTracker;
    private ObjectAnimator mAnim;
    private boolean mAnimCancelled;
    private float lastX;
    private float lastY;
    /**
     * Absolute movement summed since ACTION_DOWN on each axis, used to tell a horizontal swipe
     * from a vertical scroll.
     */
    private float xDistance;
    private float yDistance;
    private Runnable mScrollTask;
    /**
     * Set by every onScrollChanged and cleared before each settle check, so a false value at check
     * time means the scroll has stopped.
     */
    private boolean mHasScrolled;
    private OnContentHeightChangedListener mContentHightChangedListener;
    private int mOldContentHeight;
    private GestureDetector mScrollGestureDetector;

    public ObservableScrollView(Context context) {
        super(context);
        // The tracker is recycled on detach and obtained again on attach, so it exists while the
        // view is attached.
        mTracker = VelocityTracker.obtain();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTracker = VelocityTracker.obtain();
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTracker = VelocityTracker.obtain();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTracker != null) {
            mTracker.recycle();
            mTracker = null;
        }
    }

    private boolean RealScrollable() {
        boolean real = false;
        if (mIsScrollable && getChildCount() != 0) {
            View view = getChildAt(0);
            MarginLayoutParams lop = (MarginLayoutParams) view.getLayoutParams();
            if ((view.getBottom() + getPaddingBottom() + lop.bottomMargin) > getHeight()) {
                real = true;
            }
        }
        return real;
    }

    /**
     * Runs 40 ms after a fling release and re-posts itself while the position keeps changing. For
     * example, with a fling that moves for 100 ms, the checks at 40 and 80 ms see movement and the
     * check at 120 ms reports the end with the release velocity.
     */
    private void checkScrollSettled(float velocity) {
        if (mCancelEnd) {
            mCancelEnd = false;
            return;
        }
        if (!mHasScrolled) {
            mIsScrolling = false;
            if (mScrollViewListener != null) {
                mScrollViewListener.onScrollEnd(this, getScrollX(), getScrollY(), velocity);
            }
        } else {
            mHasScrolled = false;
            postDelayed(mScrollTask, 40);
        }
    }

    @Keep
    public int getAnimatorScrollY() {
        return getScrollY();
    }

    public OnContentHeightChangedListener getOnContentHightChangedListener() {
        return mContentHightChangedListener;
    }

    @Override
    public OnScrollListener getOnScrollListener() {
        return mScrollViewListener;
    }

    @Override
    public boolean isScrollEnabled() {
        return mIsScrollable && mIsRealScrollable;
    }

    @Override
    public final void onGestureOverScrolled(boolean isOverScrolled) {
        if (mScrollViewListener != null) {
            mScrollViewListener.onOverScrolled(isOverScrolled);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only when the content is not taller than the view are events fed to the over-scroll
        // detector, created lazily, which calls back onGestureOverScrolled.
        boolean isScroll = getChildAt(0) != null && (getChildAt(0).getHeight() > getHeight());
        if(!isScroll) {
            if(mScrollGestureDetector == null) {
                mScrollGestureDetector = new TabOverScrollGestureDetector(getContext(), this, this);
            }
            mScrollGestureDetector.onTouchEvent(ev);
        }

        if (!mIsScrollable) {
            return false;
        } else {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    xDistance = yDistance = 0f;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float curX = ev.getX();
                    final float curY = ev.getY();
                    xDistance += Math.abs(curX - lastX);
                    yDistance += Math.abs(curY - lastY);
                    lastX = curX;
                    lastY = curY;
                    // Once the summed horizontal travel exceeds the vertical travel, this view
                    // stops intercepting so a horizontal gesture can reach the children.
                    if (xDistance > yDistance) {
                        return false;
                    }
            }
            boolean ret = super.onInterceptTouchEvent(ev);
            if (ret) {
                // A touch during a session continues that session: an animation is cancelled, and
                // otherwise the pending fling check is told not to report an end.
                if (mIsScrolling) {
                    if (mAnim == null) {
                        mCancelEnd = true;
                    } else {
                        // Cancelling sets mAnimCancelled, so the animator's end callback reports
                        // nothing and mIsScrolling stays true for the touch.
                        mAnim.cancel();
                        mAnim = null;
                    }
                } else {
                    mIsScrolling = true;
                    if (mScrollViewListener != null) {
                        mScrollViewListener.onScrollBegin(this, getScrollX(), getScrollY());
                    }
                }
            }
            return ret;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean isScrollable = mIsScrollable;
        // ScrollView's layout calls scrollTo, which is ignored while the flag is false, so layout
        // does not move the scroll position; the flag is then restored.
        mIsScrollable = false;
        super.onLayout(changed, l, t, r, b);
        mIsScrollable = isScrollable;
        if (getChildCount() > 0) {
            int height = getChildAt(0).getHeight();
            // mOldContentHeight only advances when a listener receives the change.
            if (height != mOldContentHeight && mContentHightChangedListener != null) {
                mContentHightChangedListener.onContentHeightChanged(this, mOldContentHeight, height);
                mOldContentHeight = height;
            }
        }
        boolean realScrollable = RealScrollable();
        // Listeners hear only transitions, not every layout pass.
        if (realScrollable != mIsRealScrollable && mScrollViewListener != null) {
            mScrollViewListener.onScrollEnableChanged(this, realScrollable);
        }
        mIsRealScrollable = realScrollable;

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll changes are forwarded only during a session, but every change marks mHasScrolled
        // for the settle check.
        if (mScrollViewListener != null && mIsScrolling) {
            mScrollViewListener.onScroll(this, l, t);
        }
        mHasScrolled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mIsScrolling) {
                if (mAnim == null) {
                    mCancelEnd = true;
                } else {
                    mAnim.cancel();
                    mAnim = null;
                }
                if (getChildCount() == 0) {
                    // With no content a touch during a session is not consumed.
                    ret = false;
                }
            } else {
                mIsScrolling = true;
                if (mScrollViewListener != null) {
                    mScrollViewListener.onScrollBegin(this, getScrollX(), getScrollY());
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mTracker.addMovement(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clearing here lets the end check of this release report normally.
            mCancelEnd = false;
            // Units of 1 give velocity in pixels per millisecond, so the 0.1 threshold is 100
            // pixels per second; slower releases end the session at once.
            mTracker.computeCurrentVelocity(1);
            float velocity = mTracker.getYVelocity();
            if (Math.abs(velocity) < 0.1) {
                mIsScrolling = false;
                if (mScrollViewListener != null) {
                    mScrollViewListener.onScrollEnd(this, getScrollX(), getScrollY(), mTracker.getYVelocity());
                }
            } else {
                mHasScrolled = false;
                // The lambda captures this release's velocity so the eventual onScrollEnd reports
                // it.
                mScrollTask = () -> checkScrollSettled(velocity);
                postDelayed(mScrollTask, 40);
            }
            // Only ACTION_MOVE events are added, and the tracker is cleared after each release, so
            // each gesture's velocity starts fresh.
            mTracker.clear();
        }
        return ret;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (mIsScrollable) {
            super.scrollTo(x, y);
        }
    }

    @Keep
    public void setAnimatorScrollY(int y) {
        scrollTo(0, y);
    }

    public void setOnContentHightChangedListener(OnContentHeightChangedListener onContentHightChangedListener) {
        mContentHightChangedListener = onContentHightChangedListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollViewListener = listener;
    }

    public void smoothScrollYTo(int initY) {
        if (initY == getScrollY()) {
            return;
        }

        mAnim = ObjectAnimator.ofInt(this, "animatorScrollY",
                getScrollY(), initY);
        mAnimCancelled = false;
        mAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator arg0) {
                // Animator calls onAnimationEnd after a cancel, and this flag makes that end call
                // return early.
                mAnimCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (mAnimCancelled) {
                    return;
                }

                mIsScrolling = false;
                mAnim = null;
                if (mScrollViewListener != null) {
                    mScrollViewListener.onScrollEnd(ObservableScrollView.this, getScrollX(), getScrollY(), 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationStart(Animator arg0) {
                mIsScrolling = true;
                if (mScrollViewListener != null) {
                    mScrollViewListener.onScrollBegin(ObservableScrollView.this, getScrollX(), getScrollY());
                }

            }

        });

        if (getHeight() > 0) {
            // Duration is 500 ms scaled by the distance in view heights, with at least 0.2 of it.
            // For example, a height of 1000 gives 150 ms for 300 px, 100 ms for 50 px and 1000 ms
            // for 2000 px.
            float f = (float) Math.abs(getScrollY() - initY) / getHeight();
            long duration = (long) (500 * Math.max(f, 0.2f));
            mAnim.setDuration(duration);
        } else {
            // Before layout the height is 0 and cannot scale the distance, so a fixed short
            // duration is used.
            mAnim.setDuration(10);
        }

        mAnim.start();

    }

    /**
     * This listener can be attached to a {@link ObservableScrollView} to listen for its content height changed
     */
    public interface OnContentHeightChangedListener {
        /**
         * Called when the content height changed
         * @param scrollView The scroll view that has changed its content
         * @param oldContentHeight The old content height
         * @param newContentHeight The new content height
         */
        void onContentHeightChanged(ObservableScrollView scrollView, int oldContentHeight, int newContentHeight);
    }
}
