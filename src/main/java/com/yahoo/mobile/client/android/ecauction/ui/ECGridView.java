/*
 * A GridView that can filter its own scroll and fling gestures and can grow to show every row at
 * once. When the L2 category flag is set, dispatchTouchEvent first passes each event to a
 * GestureDetector. That detector's listener uses the scroll-permission flag and the top and header
 * checks to decide whether the event is swallowed before GridView sees it. The expanded flag
 * switches onMeasure to a measure that sizes the grid to all its content. Only the L2 category
 * flag is carried through instance-state save and restore, and item long clicks are always
 * consumed.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.yahoo.mobile.client.android.ecauction.util.ViewUtils;

public class ECGridView extends GridView {
    private GestureDetector mScrollGestureDetector;
    private final OnScrollEventDispatchListener scrollListener = new OnScrollEventDispatchListener();
    private boolean mExpanded = false;
    private boolean mIsL2Category = false;
    private boolean mIsL2ListNeedToScroll = false;
    /**
     * The return values here drive dispatchTouchEvent. True means the detector consumed the event
     * and the grid never receives it; false lets GridView handle it as usual.
     */
    private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // While scrolling is not allowed, every fling is reported as consumed, so the grid
            // does not fling.
            if (isL2ListNeedToScroll()) {
                super.onFling(e1, e2, velocityX, velocityY);
                return false;
            }
            else {
                return true;
            }
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            if (isL2ListNeedToScroll()) {
                // distanceY is the previous finger position minus the current one, so a negative
                // value means the finger moved down. isHeaderShown returns true in this class, so
                // this condition can hold only if that method is overridden.
                if ((distanceY < 0) && isAtTop() && !isHeaderShown()) {
                    return true;
                }

                super.onScroll(e1, e2, distanceX, distanceY);
                return false;
            }
            else {
                return true;
            }
        }
    };

    public boolean isHeaderShown() {
        return true;
    }

    public ECGridView(final Context context) {
        super(context);
        init();
    }

    public ECGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ECGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without the L2 category flag the detector is bypassed and touches behave as in a plain
        // GridView.
        if (!mIsL2Category) return super.dispatchTouchEvent(ev);

        if(mScrollGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs from every constructor; the null check keeps a repeated call from replacing the
     * detector.
     */
    public void init() {
        if(mScrollGestureDetector == null) {
            mScrollGestureDetector = new GestureDetector(getContext(), onGestureListener);
        }
        setLongClickable(true);
        // Returning true marks each item long click as handled, so nothing further reacts to it.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // consume every item long click
                return true;
            }
        });
    }

    public boolean isAtTop() {
        return ViewUtils.isAtTop(this);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public boolean isL2ListNeedToScroll() {
        return mIsL2ListNeedToScroll;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The spec size is 2147483647 shifted right by 7, which is 16777215 and fits in a
        // MeasureSpec's size bits. With AT_MOST, the grid measures as tall as all its rows need,
        // up to that bound.
        if (isExpanded()) {
            // HACK! TAKE THAT ANDROID!
            final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);

            // Calculate entire height by providing a very large height hint. But do not view larger that that total height
            super.onMeasure(widthMeasureSpec, expandSpec);
            // Storing the measured height in the layout params fixes the requested height at the
            // full content height. This requires the view to already have layout params whenever
            // it is expanded.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec); // Just do what it normally does
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle built by onSaveInstanceState is unpacked; any other state goes straight to
        // GridView.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mIsL2Category = bundle.getBoolean("mIsL2Category");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // mExpanded and the scroll-permission flag are not saved, so they start out false in a
        // recreated instance.
        Bundle bundle = new Bundle();
        bundle.putBoolean("mIsL2Category", mIsL2Category);
        bundle.putParcelable("superState", super.onSaveInstanceState());
        return bundle;
    }

    public void setExpanded(final boolean expanded) {
        mExpanded = expanded;
    }

    public void setIsL2Category(boolean isL2Category) {
        mIsL2Category = isL2Category;
    }

    public void setL2ListNeedToScroll(boolean isL2ListNeedToScroll) {
        mIsL2ListNeedToScroll = isL2ListNeedToScroll;
    }

    /**
     * This overloads rather than overrides GridView's setOnScrollListener, because it takes an
     * IScrollable.OnScrollListener.
     */
    public void setOnScrollListener(final IScrollable.OnScrollListener listener) {
        scrollListener.addListener(listener);
    }
}
