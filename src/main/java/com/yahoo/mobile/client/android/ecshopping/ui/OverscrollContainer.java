package com.yahoo.mobile.client.android.ecshopping.ui;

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

/**
 * A container that hold a overscroll view, it can move its overscroll view at its two ends
 */
public abstract class OverscrollContainer<T extends View> extends LinearLayoutCompat {

    private static final int RESET_OVERSCROLL_ANIMATION_DURATION = 300;

    private T mOverscrollView = null;
    private boolean mIsBeingDragged = false;
    private float mMotionBeginY = 0;
    private float mMotionBeginX = 0;
    private int mTouchSlop;

    /**
     * @param context The context to be associated with this view
     */
    public OverscrollContainer(Context context) {
        this(context, null);
    }

    /**
     * @param context The context to be associated with this view
     * @param attrs The attributes of the XML tag that is inflating the view
     */
    public OverscrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The overscroll view is as wide as the screen and laid out horizontally, so scrolling the
        // container slides it sideways.
        setOrientation(HORIZONTAL);
        mOverscrollView = createOverscrollView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, LayoutParams.MATCH_PARENT);
        addView(mOverscrollView, params);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Determines whether this container can be overscrolled at its end
     * @return Whether this container can be overscrolled or not
     */
    protected abstract boolean canOverscrollAtEnd();

    /**
     * Determines whether this container can be overscrolled at its start
     * @return Whether this container can be overscrolled or not
     */
    protected abstract boolean canOverscrollAtStart();

    /**
     * The factory that creates an instance of the overscrollable view
     * @return The desired overscrollable view
     */
    protected abstract T createOverscrollView();
    /**
     * Callback that is called when the overscroll view needs to move back
     * @param x1 The horizontal overscroll offset derived from the touch event
     * @param y1 The y coordinate of the touch event
     */
    protected abstract void onResetOverscrollView(float x1, float y1);

    /**
     * Animates from the current offset back to 0 over 300ms with a decelerating curve. The y value
     * is not used.
     */
    private void resetOverscrollViewWithAnimation(float x1, float y1) {
        // Do the smooth scroll
        post(new OverscrollContainer.SmoothScrollRunnable(this, (int) x1, 0,
                RESET_OVERSCROLL_ANIMATION_DURATION, new DecelerateInterpolator()));

    }

    public T getOverscrollView() {
        return mOverscrollView;
    }

    /**
     * Moves the overscrolling view to the desired location
     * @param x1 The horizontal overscroll offset
     * @param y1 The vertical offset, not used for the move
     */
    protected void moveOverscrollView(float x1, float y1) {
        // The offset is negated, so a positive offset, from dragging right, moves the content
        // right.
        scrollTo((int)-x1, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mMotionBeginX = ev.getX();
                mMotionBeginY = ev.getY();
                mIsBeingDragged = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (!mIsBeingDragged) {
                    final float x = ev.getX() - mMotionBeginX;
                    final float y = ev.getY() - mMotionBeginY;
                    final float absX = Math.abs(x);
                    final float absY = Math.abs(y);
                    // The gesture is claimed only after a horizontal move beyond the touch slop
                    // that is larger than the vertical move. A rightward drag also needs
                    // canOverscrollAtStart, and a leftward drag needs canOverscrollAtEnd.
                    if (absX > mTouchSlop && absX > absY) {
                        if (canOverscrollAtStart() && x > 0) {
                            mIsBeingDragged = true;
                        } else if (canOverscrollAtEnd() && x < 0) {
                            mIsBeingDragged = true;
                        }
                    }
                }
            }
        }

        // Once true, interception stays on until onTouchEvent receives a non-MOVE action.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        final float touchY = event.getY();
        final float deltaX = event.getX() - mMotionBeginX;
        // The view follows at half the finger distance, so a 200px drag moves it 100px.
        final float offset = deltaX * 0.5f;
        if (action == MotionEvent.ACTION_MOVE) {
            moveOverscrollView(offset, 0);
        } else {
            resetOverscrollViewWithAnimation(offset, touchY);
            onResetOverscrollView(offset, touchY);
            mIsBeingDragged = false;
        }
        return true;
    }

    /**
     * This {@link Runnable} takes a start position and an end position, a duration and performs solving smooth
     * scrolling as the function of time on {@link OverscrollContainer}
     */
    private static class SmoothScrollRunnable implements Runnable {
        private final int mScrollFromPosition;
        private final int mScrollToPosition;
        private final long mDuration;
        private final Interpolator mInterpolator;
        private boolean mContinueRunning = true;
        private long mStartTime = -1;
        private int mCurrentPosition = -1;
        /**
         * Held weakly so a posted frame callback does not keep a detached container alive. The
         * animation stops once the container is collected.
         */
        private WeakReference<OverscrollContainer<?>> mOverscrollContainerRef;

        /**
         * Constructor for the {@link SmoothScrollRunnable}
         * @param oc The overscroll container that is going to be the target of the smooth scrolling
         * @param fromPos The start position of the scrolling
         * @param toPos The end position
         * @param duration The duration of the scrolling
         * @param interpolator The interpolator that solves this smooth scroll's interpolation
         */
        public SmoothScrollRunnable(OverscrollContainer<?> oc, int fromPos, int toPos, long duration, Interpolator interpolator) {
            mOverscrollContainerRef = new WeakReference<OverscrollContainer<?>>(oc);
            mScrollToPosition = toPos;
            mScrollFromPosition = fromPos;
            mInterpolator = interpolator;
            mDuration = duration;
        }

        @Override
        public void run() {
            OverscrollContainer<?> container = mOverscrollContainerRef.get();
            if (container == null) {
                return;
            }

            /**
             * Only set mStartTime if this is the first time we're starting,
             * else actually calculate the new position
             */
            if (mStartTime == -1) {
                // The first frame only records the start time and does not move the view.
                mStartTime = System.currentTimeMillis();
            } else {

                /**
                 * Elapsed time normalized to the range 0..1000
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                // The position moves from the start toward the target by the interpolated
                // fraction. From 100 to 0 at fraction 0.75, it is 25.
                final int deltaY = Math.round((mScrollFromPosition - mScrollToPosition) * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentPosition = mScrollFromPosition - deltaY;
                container.moveOverscrollView(mCurrentPosition, 0);
            }

            // If we're not at the target position, keep going...
            if (mContinueRunning && mScrollToPosition != mCurrentPosition) {
                // Reposts for the next animation frame until the target position is reached.
                ViewCompat.postOnAnimation(container, this);
            }
        }

    }
}
