/*
 * Detects taps and long presses on RecyclerView items by passing intercepted touch events to a
 * GestureDetector. A single tap finds the item view under the touch and reports it with its
 * adapter position, unless the touch lands on a clickable view inside that item, so buttons inside
 * a row keep their own clicks. A long press is reported for whatever item lies under it. The
 * clickable check compares raw screen coordinates with each child's on-screen bounds and walks
 * nested ViewGroups recursively.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    @NonNull
    private RecyclerView mRecyclerView;

    @NonNull
    private OnItemClickListener mListener;

    @NonNull
    private GestureDetector mGestureDetector;

    public interface OnItemClickListener {

        void onRecyclerItemClick(View view, int position);

        void onRecyclerItemLongPress(View view, int position);
    }

    public RecyclerItemClickListener(@NonNull RecyclerView recycleView, @NonNull OnItemClickListener listener) {
        mListener = listener;
        mRecyclerView = recycleView;
        // The gesture callbacks read mRecyclerView and mListener, so both are assigned above
        // before the detector is built.
        mGestureDetector = new GestureDetector(mRecyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());

                if (view == null) {
                    return;
                }

                // Long presses skip the clickable-child check, so they are reported even over a
                // button inside the item; the position can be -1 (NO_POSITION) when the view is
                // not bound to an adapter item.
                mListener.onRecyclerItemLongPress(view, mRecyclerView.getChildAdapterPosition(view));
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // findChildViewUnder expects coordinates relative to the RecyclerView, so getX and
                // getY are used here, while the clickable check below uses raw screen coordinates.
                View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());

                if (view == null) {
                    return false;
                }

                // if the touch point is in any other clickable view, we don't trigger action
                if (isInClickableView(view, e)) {
                    return false;
                }

                mListener.onRecyclerItemClick(view, mRecyclerView.getChildAdapterPosition(view));

                // Returning true marks the tap as handled, which makes onInterceptTouchEvent claim
                // this event.
                return true;
            }
        });
    }

    /**
     * Check if the coordinates of MotionEvent is within a clickable view
     */
    private boolean isInClickableView(View view, MotionEvent e) {
        boolean isInClickable = false;

        if (view instanceof ViewGroup) {
            // The loop stops at the first match; a child matches when the point is inside it and
            // it is clickable itself or has a clickable descendant under the point.
            for (int i=0; i<((ViewGroup) view).getChildCount() && !isInClickable; i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                if (isPointInsideView(e.getRawX(), e.getRawY(), childView)
                        && ( childView.isClickable() || isInClickableView(childView, e) ) ) {
                    isInClickable = true;
                }
            }
        } else {
            // A ViewGroup's own clickable flag is never checked, only its children; a leaf view
            // counts only when it is clickable and under the point.
            isInClickable = isPointInsideView(e.getRawX(), e.getRawY(), view) && view.isClickable();
        }

        return isInClickable;
    }

    private boolean isPointInsideView(float x, float y, View view) {
        int location[] = new int[2];
        // Screen coordinates here match getRawX and getRawY. Edges are exclusive, e.g. a view at x
        // 100 with width 50 contains x 101 to 149 but not 100 or 150.
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // point is inside view bounds
        return ( (x > viewX && x < (viewX + view.getWidth())) &&
                (y > viewY && y < (viewY + view.getHeight())));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // The RecyclerView intercepts only when the detector reports the event handled, such as
        // the up event of a tap on a non-clickable part of an item; otherwise children keep
        // receiving it.
        if (mGestureDetector.onTouchEvent(e)) {
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}
