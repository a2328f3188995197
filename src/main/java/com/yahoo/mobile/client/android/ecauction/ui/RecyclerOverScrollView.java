/*
 * Wraps a RecyclerView in the over-scroll container and adds a pull reminder past the right end of
 * the list. When the list settles with its last item fully visible and no drag is in progress, the
 * reminder slides in and is pulled back 200 ms later. While the last item is fully visible,
 * leftward moves are taken over to drag the reminder, updating the label and arrow rotation
 * against the action threshold, and release tells the listener whether that threshold was passed.
 * Over-scroll at the start is always off.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RecyclerOverScrollView extends AbsOverScrollView<RecyclerView> {

    private static final int OVER_SCROLL_SWIPE_DISPLAY_DURATION = 200;
    private static final int ROTATION_FOR_PULL = 0;
    private static final int ROTATION_FOR_RELEASE = 180;
    private static final int ROTATION_DURATION = 200;

    private final RecyclerView mRecyclerView;

    public RecyclerOverScrollView(Context context) {
        this(context, null);
    }

    public RecyclerOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Built once and reused on every idle event: scrolls from 0 to minus the reminder width
        // over 200 ms with a decelerating curve.
        final SmoothScrollRunnable smoothScrollRunnable =
                new SmoothScrollRunnable(this,
                        0,
                        -mReminderViewWidth,
                        OVER_SCROLL_SWIPE_DISPLAY_DURATION,
                        new DecelerateInterpolator());

        // Until this assignment mRecyclerView is null, and canOverScrollAtEnd returns false while
        // it is.
        mRecyclerView = getOverScrollView();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && canOverScrollAtEnd()
                        && !mIsBeingDragged) {
                    setOverScrollViewWithAnimation(smoothScrollRunnable);
                    // The timer runs on an io thread, but its completion is observed on the main
                    // thread so the reset changes views on the UI thread.
                    Completable.timer(OVER_SCROLL_SWIPE_DISPLAY_DURATION, TimeUnit.MILLISECONDS, Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::resetOverScrollViewAfterDelay);
                }
            }

            private void resetOverScrollViewAfterDelay() throws Exception {
                // Passes the negated scroll, for example scrollX 120 becomes x -120, so the reset
                // sees a pull distance of 120.
                resetOverScrollViewWithAnimation(-getScrollX(), 0f);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if(canOverScrollAtEnd()) {
            // Half the horizontal travel, for example a finger 200 px left of the down point gives
            // -100.
            final float diff = (ev.getX() - mMotionBeginX) * 0.5f;
            // At the end of the list, up and cancel reset the reminder and still reach the
            // RecyclerView; after a pull the list sees a cancel instead of an up.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                resetOverScrollViewWithAnimation(diff, ev.getY());
                if (ev.getX() < mMotionBeginX - ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                mIsBeingDragged = false;
                mMotionBeginX = 0;
                return super.dispatchTouchEvent(ev);
            } else if (action == MotionEvent.ACTION_DOWN) {
                mIsBeingDragged = true;
                mMotionBeginX = ev.getX();
            }
            // Only leftward moves past the down point are consumed here, offset by
            // mLastAnimationX; other moves go on to the list.
            if (action == MotionEvent.ACTION_MOVE && ev.getX() < mMotionBeginX) {
                moveOverScrollView(diff + mLastAnimationX, 0f);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void moveOverScrollView(float x, float y) {
        // Pulls give negative x, so it is negated: with a threshold of 150, x -160 is a release
        // state and x -100 is not.
        final boolean isReleaseState = (int) -x >= mScrollThresholdToDoAction;

        if(isReleaseState) {
            mActionTextView.setText(mReleaseLabel);
            // Rotates only from the opposite rest angle, so repeated moves in the same state do
            // not restart the animation.
            if(mActionIcon.getRotation() == ROTATION_FOR_PULL) {
                mActionIcon.animate()
                        .rotation(ROTATION_FOR_RELEASE)
                        .setDuration(ROTATION_DURATION)
                        .start();
            }
        } else {
            mActionTextView.setText(mPullLabel);
            if(mActionIcon.getRotation() == ROTATION_FOR_RELEASE) {
                mActionIcon.animate()
                        .rotation(ROTATION_FOR_PULL)
                        .setDuration(ROTATION_DURATION)
                        .start();
            }
        }
        if(mOnOverScrollListener != null) {
            mOnOverScrollListener.onDisplayOverScrollView(isReleaseState);
        }
        // Vertical offset is forced to 0, so the reminder only moves sideways.
        super.moveOverScrollView(x, 0);
    }

    @Override
    protected void resetOverScrollViewWithAnimation(float x, float y) {
        // Same negation as moveOverScrollView; the listener is told true only when the pull
        // reached the action threshold.
        final int distance = (int) -x;
        if(mOnOverScrollListener != null) {
            if(distance >= mScrollThresholdToDoAction) {
                mOnOverScrollListener.onReleaseOverScrollView(true);
            } else {
                mOnOverScrollListener.onReleaseOverScrollView(false);
            }
        }
        super.resetOverScrollViewWithAnimation(x, y);
    }

    @Override
    protected RecyclerView createOverScrollView() {
        return new RecyclerView(getContext());
    }

    @Override
    protected boolean canOverScrollAtStart() {
        return false;
    }

    /**
     * True only for a non-empty adapter whose last index is fully visible, for example 10 items
     * with position 9 fully shown; the layout manager is cast to LinearLayoutManager.
     */
    @Override
    protected boolean canOverScrollAtEnd() {
        if (mRecyclerView == null) {
            return false;
        } else {
            final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            return adapter != null && layoutManager != null && adapter.getItemCount() > 0
                    && layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1;
        }
    }

    public void setOnOverScrollEventListener(OnOverScrollListener onOverScrollEventListener) {
        mOnOverScrollListener = onOverScrollEventListener;
    }

}
