package com.yahoo.mobile.client.android.ecauction.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.yahoo.mobile.client.android.ecauction.core.R;

import java.lang.ref.WeakReference;

/**
 * It's an abstract class for an OverScrollView which extends LinearLayout. Sub-class
 * of this class must implement {@link #canOverScrollAtStart()} and {@link #canOverScrollAtEnd()}
 * to calculate whether scrollx should be updated or not.
 * <p>
 * Initializes the OverScrollView, reminder label , and over-scroll icon.
 * You can change the texts for these - "pull to" and "release to close"- with XML attributes,
 * auc_over_scroll_pull_label, auc_over_scroll_release_label.
 */
public abstract class AbsOverScrollView<T extends View> extends LinearLayout {

    protected static final int OVER_SCROLL_ANIMATION_DISPLAY_DURATION = 1000; // 1 second
    protected static final int OVER_SCROLL_ANIMATION_DISMISS_DURATION = 300; // 300ms
    protected String mPullLabel;
    protected String mReleaseLabel;

    protected ImageView mActionIcon;
    protected TextView mActionTextView;

    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent. onTouchEvent measures its drag from this point.
     */
    protected float mMotionBeginX = 0;
    protected boolean mIsBeingDragged = false;
    /**
     * Reminder width plus pull distance, for example 120 px + 24 px (8dp at density 3) = 144 px.
     */
    protected int mScrollThresholdToDoAction;

    protected OnOverScrollListener mOnOverScrollListener;

    /**
     * The resting x position from the last animation frame, recorded only when canOverScrollAtEnd
     * is true. It is added to the next drag so the view does not jump back to 0.
     */
    protected int mLastAnimationX = 0;

    protected int mReminderViewWidth = 0;

    private static final int DEFAULT_PULL_DISTANCE_IN_DIP = 8;
    private final int mTouchSlop;
    private int mPullDistance;
    private int mLabelBackgroundColor;
    private int mLabelTextColor;

    private float mMotionBeginY = 0;
    private T mOverScrollView = null;
    private boolean mIsEnableOverScroll = true;

    public AbsOverScrollView(Context context) {
        this(context, null);
    }

    /**
     * createOverScrollView runs here, before any subclass field initializers. Subclass
     * implementations must not rely on their own fields.
     */
    public AbsOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        // create a new OverScrollView which contains list items of OverScroll.
        mOverScrollView = createOverScrollView();
        // The content takes the full screen width, so the reminder added after it sits off-screen
        // to the right until scrolled into view.
        int width = getResources().getDisplayMetrics().widthPixels;
        addView(mOverScrollView, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Without attributes, the labels stay null, the pull distance is 0 and both colours are 0
        // (fully transparent). The threshold then equals the reminder width.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AucOverScrollView);
            try {
                mPullLabel = a.getString(R.styleable.AucOverScrollView_auc_over_scroll_pull_label);
                mReleaseLabel = a.getString(R.styleable.AucOverScrollView_auc_over_scroll_release_label);
                // The 8dp default becomes, for example, 24 px at density 3.
                mPullDistance = a.getDimensionPixelSize(R.styleable.AucOverScrollView_auc_over_scroll_pull_distance,
                                                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                                                        DEFAULT_PULL_DISTANCE_IN_DIP,
                                                                                        getResources().getDisplayMetrics()));
                mLabelBackgroundColor = a.getColor(R.styleable.AucOverScrollView_auc_over_scroll_background_color,
                                                   ContextCompat.getColor(context, R.color.black));
                mLabelTextColor = a.getColor(R.styleable.AucOverScrollView_auc_over_scroll_text_color,
                                             ContextCompat.getColor(context, R.color.auc_text_gray));
            } finally {
                a.recycle();
            }
        }
        // Must come after the attributes are read, because it uses the pull distance and both
        // colours.
        setupActionReminderView();
    }

    protected abstract boolean canOverScrollAtStart();

    protected abstract boolean canOverScrollAtEnd();

    @SuppressLint("InflateParams")
    private void setupActionReminderView() {
        // Inflated without a parent and measured UNSPECIFIED to get its natural width, which then
        // fixes its layout width and the action threshold.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.auc_overscroll_action_reminder, null, false);
        mActionTextView = (TextView) view.findViewById(R.id.tv_reminder);
        mActionIcon = (ImageView) view.findViewById(R.id.iv_reminder);

        // measure the width of the reminder view to calculate the trigger value
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mReminderViewWidth = view.getMeasuredWidth();
        mScrollThresholdToDoAction = mReminderViewWidth + mPullDistance;
        view.setBackgroundColor(mLabelBackgroundColor);
        mActionTextView.setTextColor(mLabelTextColor);

        addView(view, new LayoutParams(mReminderViewWidth, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createOverScrollView();

    public T getOverScrollView() {
        return mOverScrollView;
    }

    /**
     * Passes the negated x to scrollTo. A positive x (finger moving right) shifts the content
     * right, and a negative x reveals the reminder at the end. For example, x = 50 gives
     * scrollTo(-50, 0).
     */
    protected void moveOverScrollView(float x, @SuppressWarnings("unused") float y) {
        // according getScrollX() scroll to left for positive x
        int offsetX = (int) -x;
        scrollTo(offsetX, 0);
    }

    /**
     * Takes over the gesture only once horizontal travel exceeds the touch slop, outweighs
     * vertical travel, and points in a direction the subclass allows. It keeps returning true
     * until the next ACTION_DOWN.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mIsEnableOverScroll) {
            return false;
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mMotionBeginX = ev.getX();
            mMotionBeginY = ev.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!mIsBeingDragged) {
                float deltaX = ev.getX() - mMotionBeginX;
                float deltaY = ev.getY() - mMotionBeginY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);

                // For example, with a slop of 24 px, deltaX 30 and deltaY 10 intercept, while
                // deltaX 30 and deltaY 40 do not.
                if (absDeltaX > mTouchSlop && absDeltaX > absDeltaY) {
                    if (canOverScrollAtStart() && deltaX > 0) {
                        mIsBeingDragged = true;

                    } else if (canOverScrollAtEnd() && deltaX < 0) {
                        mIsBeingDragged = true;

                    }
                }
            }

        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        // Half the finger travel gives drag resistance: 100 px of movement scrolls the content by
        // 50 px.
        float deltaX = (event.getX() - mMotionBeginX) * 0.5f;
        // scroll the inner over-scroll view in case it needs to be, if the touch even starts
        // inside the view.
        if (action == MotionEvent.ACTION_MOVE) {
            // have to add the last x position before over scroll happens because the new delta X
            // starts from 0 after over scroll happened.
            moveOverScrollView(deltaX + mLastAnimationX, 0);

        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Animates from the current drag offset back to 0 over the dismiss duration.
            resetOverScrollViewWithAnimation(deltaX, event.getY());
            // Cleared so the next gesture is judged afresh in onInterceptTouchEvent.
            mIsBeingDragged = false;

        }
        // Consumes every event once the drag has been intercepted.
        return true;
    }

    protected void resetOverScrollViewWithAnimation(float x, @SuppressWarnings("unused") float y) {
        SmoothScrollRunnable runnable;
        runnable = new SmoothScrollRunnable(this,
                                            (int) x,
                                            0,
                                            OVER_SCROLL_ANIMATION_DISMISS_DURATION,
                                            new DecelerateInterpolator());
        setOverScrollViewWithAnimation(runnable);
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        mIsEnableOverScroll = enableOverScroll;
    }

    /**
     * The first frame goes through post. Later frames are scheduled by the runnable itself with
     * postOnAnimation. A null runnable is ignored.
     */
    protected void setOverScrollViewWithAnimation(SmoothScrollRunnable runnable) {
        if (runnable != null) {
            post(runnable);
        }
    }

    public interface OnOverScrollListener {
        /**
         * Event fired when a pull event is released
         *
         * @param overScrolled Whether the view should be overscrolled.
         */
        void onReleaseOverScrollView(boolean overScrolled);

        /**
         * Event fired when OverScroll is pulled or released
         *
         * @param pulling Whether or not it's being pulled or released
         */
        void onDisplayOverScrollView(boolean pulling);
    }

    /**
     * Drives moveOverScrollView frame by frame from one x position to another. It holds the view
     * weakly and stops silently once the view has been collected.
     */
    public static class SmoothScrollRunnable implements Runnable {
        private final WeakReference<AbsOverScrollView<?>> mOverScrollViewRef;
        private Interpolator mInterpolator;
        private int mScrollFromPosition;
        private int mScrollToPosition;

        private int mCurrentPosition = -1;

        /**
         * -1 marks "not started". The first run only records the clock and does not move the view,
         * and reset sets this back to -1.
         */
        private long mStartTime = -1;
        private long mDuration;

        private boolean mContinueRunning = true;

        private ScrollAnimationListener mScrollAnimationListener;

        public SmoothScrollRunnable(AbsOverScrollView<?> overScrollView, int fromPosition,
                                    int toPosition, long duration, Interpolator interpolator) {
            mOverScrollViewRef = new WeakReference<>(overScrollView);
            mScrollFromPosition = fromPosition;
            mScrollToPosition = toPosition;
            mInterpolator = interpolator;
            mDuration = duration;
        }

        public boolean isContinueRunning() {
            return mContinueRunning;
        }

        /**
         * Resets all the previous values, but keeps the same Interpolator and Duration.
         *
         * @param fromPosition new start point
         * @param toPosition   new target position
         */
        public void reset(int fromPosition, int toPosition) {
            AbsOverScrollView<?> overScrollView = mOverScrollViewRef.get();
            if (overScrollView == null) {
                return;
            }
            mScrollFromPosition = fromPosition;
            mScrollToPosition = toPosition;
            mStartTime = -1;
            // Reposts itself, so calling reset both changes the target and restarts the animation.
            ViewCompat.postOnAnimation(overScrollView, this);
        }

        @Override
        public void run() {
            AbsOverScrollView<?> overScrollView = mOverScrollViewRef.get();
            if (overScrollView == null) {
                return;
            }

            /*
             * If this is the first call to run() then mStartTime will be set to -1. We can then
             * use this to initialise the time.
             */
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {

                /*
                 * Normalize the elapsed time relative to mDuration into the range 0 - 1000.
                 * The interpolated output is subtracted from the 'from-value' rather than
                 * added to it.
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                /*
                 * We need to normalize the time otherwise the interpolation would happen in
                 * milliseconds
                 */
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                // For example, from 80 to 0 with an interpolation of 0.5, deltaY = 40.
                final int deltaY = Math.round((mScrollFromPosition - mScrollToPosition) *
                        mInterpolator.getInterpolation(normalizedTime / 1000f));

                // With those numbers, the position becomes 80 - 40 = 40.
                mCurrentPosition = mScrollFromPosition - deltaY;
                overScrollView.moveOverScrollView(mCurrentPosition, 0);

                if (overScrollView.canOverScrollAtEnd()) {
                    // Recorded only when scrolling at the end is allowed, so a later drag
                    // continues from this resting position.
                    overScrollView.mLastAnimationX = mCurrentPosition;
                }
            }

            // If we're not at the target position yet, keep on running
            if (!mContinueRunning || mScrollToPosition == mCurrentPosition) {
                // when the animation is finished, inform the listener, if provided
                if (mScrollAnimationListener != null) {
                    // Also fired when setContinueRunning(false) stops the animation early, not
                    // just when the target is reached.
                    mScrollAnimationListener.onAnimationEnd(this);
                }
            } else {
                // Stopping relies on the interpolator returning 1 at input 1, so the final frame
                // lands exactly on the target.
                ViewCompat.postOnAnimation(overScrollView, this);
            }
        }

        /**
         * Setting this to false ends the animation after the current frame and fires
         * onAnimationEnd.
         */
        public void setContinueRunning(boolean continueRunning) {
            mContinueRunning = continueRunning;
        }

        /**
         * Must be non-zero, because run() divides by it in long arithmetic and 0 throws
         * ArithmeticException.
         */
        public void setDuration(long duration) {
            mDuration = duration;
        }

        public void setInterpolator(Interpolator interpolator) {
            mInterpolator = interpolator;
        }

        public void setScrollAnimationListener(ScrollAnimationListener listener) {
            mScrollAnimationListener = listener;
        }

        public interface ScrollAnimationListener {
            void onAnimationEnd(SmoothScrollRunnable animation);
        }
    }
}
