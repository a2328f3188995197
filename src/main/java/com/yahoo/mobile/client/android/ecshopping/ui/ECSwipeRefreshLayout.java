/*
 * Extends SwipeRefreshLayout to report pull progress, fade a no-result view and leave horizontal
 * drags to its children. On each layout, the pull fraction is the progress ImageView's bottom over
 * getProgressViewEndOffset, capped at 1. It is sent to the registered listeners only when it
 * changes. setNoResultView registers an internal listener that sets the view's alpha from that
 * fraction. onInterceptTouchEvent stops intercepting once a move drifts horizontally past the
 * touch slop.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom SwipeRefreshLayout that support
 * 1. OnSwipeListener
 * 2. fade out noResult view
 * 3. maintain SwipeRefresh & horizontal scrolling.
 */
public class ECSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * The first ImageView child, taken as the refresh spinner; it is cached here or found later by
     * getProgressView.
     */
    private View mProgressView;
    private View mNoResultView;

    /**
     * Last fraction sent, so that layouts without a change do not notify listeners again.
     */
    private float mPreviousSwipePercent;
    /**
     * The single fade listener created by setNoResultView, kept so it can be removed when the view
     * is cleared.
     */
    private OnSwipeListener mSwipeListener;
    private List<OnSwipeListener> mOnSwipeListeners;
    private int mTouchSlop;
    private float mPrevX;
    public ECSwipeRefreshLayout(Context context) {
        super(context);
        initComponent(context);
    }

    public ECSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponent(context);
    }

    private void initComponent(Context context) {
        setColorSchemeResources(R.color.shp_primary);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // If no ImageView child exists yet, getProgressView searches again on a later layout.
        if (getChildCount() > 0 && getChildAt(0) instanceof ImageView) {
            mProgressView = getChildAt(0);
        }
    }

    public void addOnSwipeListener(@NonNull OnSwipeListener listener) {
        if (mOnSwipeListeners == null) {
            mOnSwipeListeners = new ArrayList<>();
        }

        // Duplicate adds are ignored, so each listener gets one call per change.
        if (!mOnSwipeListeners.contains(listener)) {
            mOnSwipeListeners.add(listener);
        }
    }

    public void removeOnSwipeListener(@NonNull OnSwipeListener listener) {
        if (mOnSwipeListeners == null) {
            return;
        }

        if (mOnSwipeListeners.contains(listener)) {
            mOnSwipeListeners.remove(listener);
        }
    }

    @Nullable
    private View getProgressView() {
        if (mProgressView != null) {
            return mProgressView;
        }

        // Takes the first ImageView child and caches it; returns null when there is none.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                mProgressView = child;
                break;
            }
        }

        return mProgressView;
    }

    public void setNoResultView(View view) {
        mNoResultView = view;
        // Clearing the view removes the fade listener. Setting a view again reuses the same
        // lambda, and the duplicate check in addOnSwipeListener stops it from being registered
        // twice.
        if (mNoResultView == null) {
            removeOnSwipeListener(mSwipeListener);
            mSwipeListener = null;
        } else {
            if (mSwipeListener == null) {
                mSwipeListener = (float fractionComplete) -> fadeNoResultView(fractionComplete);
            }
            addOnSwipeListener(mSwipeListener);
        }
    }

    private void fadeNoResultView(float fractionComplete) {
        if (mNoResultView != null) {
            // Alpha is the inverse of the pull fraction: a quarter pull gives 0.75, and a full
            // pull hides the view.
            mNoResultView.setAlpha(1 - fractionComplete);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the baseline for the horizontal check below.
                mPrevX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                final float xDiff = Math.abs(ev.getX() - mPrevX);
                // Prevent swiping horizontally.
                // If swiping horizontally exceeded the touch slop,
                // prevent swipeRefreshLayout taking over scrolling
                if (xDiff > mTouchSlop) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Nothing is computed while no listeners are registered.
        if (!ArrayUtils.isNotEmpty(mOnSwipeListeners)) {
            return;
        }

        if (null != getProgressView()) {
            // For example, a spinner bottom of 60 with an end offset of 120 gives 0.5, and a
            // bottom of 150 is capped at 1.
            float swipePercent = Math.min(1,
                    (float) getProgressView().getBottom() / getProgressViewEndOffset());
            if (mPreviousSwipePercent != swipePercent) {
                mPreviousSwipePercent = swipePercent;

                for (OnSwipeListener listener : mOnSwipeListeners) {
                    listener.onSwipe(swipePercent);
                }
            }
        }
    }

    /**
     * Receives the pull fraction computed in onLayout, which is at most 1.
     */
    public interface OnSwipeListener {
        void onSwipe(float percent);
    }
}
