/*
 * A base horizontal layout that lets a subclass's view be dragged past the start or end of its
 * content, then springs it back when the finger lifts. onInterceptTouchEvent claims a gesture once
 * it moves past the touch slop, more horizontally than vertically, in a direction the subclass
 * allows. onTouchEvent then scrolls the container by half the finger's travel. On release, a
 * SmoothScrollRunnable reposts itself each animation frame, easing the scroll from the drag offset
 * back to zero through moveOverscrollView.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

public abstract class OverscrollContainer<T extends View> extends LinearLayoutCompat {

    protected static final int OVERSCROLL_ANIMATION_DISMISS_DURATION = 300; //ms
    protected static final int OVERSCROLL_ANIMATION_DISPLAY_DURATION = 1000; //ms

    private int mTouchSlop;
    private T mOverscrollView = null;
    protected boolean mIsBeingDragged = false;
    private float mMotionBeginTouchX = 0;
    private float mMotionBeginTouchY = 0;
    /**
     * The X the last spring-back reached, if end overscroll was allowed. Added to the next drag so
     * it resumes from there.
     */
    private int mLastAnimationX = 0;

    public OverscrollContainer(Context context) {
        this(context, null);
    }

    public OverscrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayoutCompat.HORIZONTAL);
        // createOverscrollView runs from this constructor, before subclass fields are initialised,
        // so it must not depend on them. The view is given the full screen width.
        mOverscrollView = createOverscrollView();
        addView(mOverscrollView, new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // Minimum travel in pixels before a move counts as a drag, scaled for the display.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public T getOverscrollView() {
        return mOverscrollView;
    }

    protected abstract boolean canOverscrollAtStart();

    protected abstract boolean canOverscrollAtEnd();

    protected abstract T createOverscrollView();

    /**
     * Scrolls the whole container to the negated drag. A finger moving 50 px right scrolls to X
     * -50, which pulls the content right. The Y distance is unused here.
     */
    protected void moveOverscrollView(float dragDistanceX, float dragDistanceY) {
        final int scrollDistanceX = (int) -dragDistanceX;
        this.scrollTo(scrollDistanceX, 0);
    }

    /**
     * Returning true takes the gesture from the children, so later events go to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getAction();

        switch (action) {
            // Records the gesture origin that both the drag check and onTouchEvent measure from.
            case MotionEvent.ACTION_DOWN: {
                mMotionBeginTouchX = e.getX();
                mMotionBeginTouchY = e.getY();
                mIsBeingDragged = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mIsBeingDragged) {
                    break;
                }

                // With a slop of 24, a move of dx 30 and dy 10 qualifies, while dx 30 and dy 40
                // does not and is left to the children. A rightward dx needs start overscroll, and
                // a leftward one needs end overscroll.
                final float dy = e.getY() - mMotionBeginTouchY;
                final float dx = e.getX() - mMotionBeginTouchX;
                final float absDy = Math.abs(dy);
                final float absDx = Math.abs(dx);

                // Checks is it swipe gesture?
                if (absDx > mTouchSlop && absDx > absDy) {

                    // Checks swipe direction
                    if (canOverscrollAtStart() && dx > 0) {
                        mIsBeingDragged = true;
                    } else if (canOverscrollAtEnd() && dx < 0) {
                        mIsBeingDragged = true;
                    }
                }
                break;
            }
        }

        return mIsBeingDragged;
    }

    /**
     * Consumes every event it receives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final float moveTouchX = e.getX();
        final float moveTouchY = e.getY();
        final int action = e.getAction();
        // Half the finger's travel, so the view lags behind it: a 100 px swipe moves the view 50
        // px.
        final float dragDistanceX = (moveTouchX - mMotionBeginTouchX) * 0.5f;

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Adds mLastAnimationX so a drag continues from where the last spring-back
                // stopped.
                moveOverscrollView(dragDistanceX + mLastAnimationX, 0f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Starts the spring-back from the half-distance and ends the drag.
                resetOverscrollViewWithAnimation(dragDistanceX, moveTouchY);
                mIsBeingDragged = false;
                break;
        }
        return true;
    }

    /**
     * Animates from the given X to 0 over 300 ms with deceleration. dragDistanceY is not used.
     */
    protected void resetOverscrollViewWithAnimation(float dragDistanceX, float dragDistanceY) {
        SmoothScrollRunnable scrollRunnable = new SmoothScrollRunnable(this,
                (int) dragDistanceX,
                0,
                OVERSCROLL_ANIMATION_DISMISS_DURATION,
                new DecelerateInterpolator());

        setOverscrollViewWithAnimation(scrollRunnable);
    }

    public void setLastAnimationX(int lastAnimationX) {
        mLastAnimationX = lastAnimationX;
    }

    /**
     * Posted once; after that the runnable keeps itself going through postOnAnimation. Null is
     * ignored.
     */
    protected void setOverscrollViewWithAnimation(SmoothScrollRunnable scrollRunnable) {
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    /**
     * Scrolls the container frame by frame from one X to another. It holds the container weakly
     * and stops quietly once the container has been collected.
     */
    public static class SmoothScrollRunnable implements Runnable {
        public interface ScrollAnimationListener {
            void onAnimationEnd(SmoothScrollRunnable scrollRunnable);
        }

        private int mScrollFromPosition;
        private int mScrollToPosition;
        private Interpolator mInterpolator;
        private boolean mContinueRunning = true;
        private long mDuration;
        /**
         * -1 means not started. The first run only records the time, and movement begins on the
         * next frame.
         */
        private long mStartTime = -1;
        private int mCurrentPosition = -1;
        private WeakReference<OverscrollContainer<?>> mOverscrollContainerRef;
        private ScrollAnimationListener mScrollAnimationListener;

        public SmoothScrollRunnable(OverscrollContainer<?> container, int fromX, int toX, long duration, Interpolator interpolator) {
            mOverscrollContainerRef = new WeakReference<>(container);
            mScrollFromPosition = fromX;
            mScrollToPosition = toX;
            mInterpolator = interpolator;
            mDuration = duration;
        }

        public boolean isContinueRunning() {
            return mContinueRunning;
        }

        /**
         * Reuses the runnable for a new range. It clears the start time and schedules itself on
         * the next animation frame.
         */
        public void reset(int fromX, int toX) {
            OverscrollContainer container = mOverscrollContainerRef.get();
            if (container == null) {
                return;
            }

            mScrollFromPosition = fromX;
            mScrollToPosition = toX;
            mStartTime = -1;
            ViewCompat.postOnAnimation(container, this);
        }

        @Override
        public void run() {
            OverscrollContainer container = mOverscrollContainerRef.get();
            if (container == null) {
                return;
            }

            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {
                // Elapsed time in thousandths of the duration, clamped to 0..1000. For example,
                // 150 ms of 300 gives 500. The duration must be nonzero for this long division.
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                // For a run from 100 to 0 at fraction 0.5, a DecelerateInterpolator gives 0.75, so
                // deltaX is 75 and the position is 25.
                final int deltaX = Math.round((mScrollFromPosition - mScrollToPosition) * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentPosition = mScrollFromPosition - deltaX;
                container.moveOverscrollView(mCurrentPosition, 0);
                // The reached position carries into the next drag only when end overscroll is
                // allowed.
                if (container.canOverscrollAtEnd()) {
                    container.setLastAnimationX(mCurrentPosition);
                }
            }

            // If we're not at the target, then post ourselves again
            if (mContinueRunning && mScrollToPosition != mCurrentPosition) {
                ViewCompat.postOnAnimation(container, this);
            } else {
                // Reached once the target X is hit exactly, or after setContinueRunning(false).
                // The listener, if set, hears about it.
                if (mScrollAnimationListener != null)
                    mScrollAnimationListener.onAnimationEnd(this);
            }
        }

        /**
         * Passing false makes the next frame report the end instead of reposting.
         */
        public void setContinueRunning(boolean continueRunning) {
            mContinueRunning = continueRunning;
        }

        public void setDuration(long duration) {
            mDuration = duration;
        }

        public void setInterpolator(Interpolator interpolator) {
            mInterpolator = interpolator;
        }

        public void setScrollAnimationListener(ScrollAnimationListener scrollAnimationListener) {
            mScrollAnimationListener = scrollAnimationListener;
        }
    }
}
