/*
 * Gesture detector for a horizontally scrolling RecyclerView that decides, on each scroll step,
 * whether the RecyclerView's parent may intercept touches. Only onScroll acts, and all callbacks
 * that return a value return false, so it never consumes events.
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils.extension

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

internal class ParentSwipeGestureDetector(
    val recyclerView: RecyclerView,
) : GestureDetector(
    recyclerView.context,
    object : GestureDetector.OnGestureListener {
        override fun onDown(e: MotionEvent?) = false

        override fun onShowPress(e: MotionEvent?) = Unit

        override fun onSingleTapUp(e: MotionEvent?) = false

        // Keeps horizontal swipes in the list until it reaches an edge, then lets the parent take over.
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // distanceX is the previous X minus the current X, so a positive value means the
            // finger moves left. For example, distanceX 12 and distanceY 3 count as horizontal.
            if (abs(distanceX) > abs(distanceY)) {
                if (distanceX > 0 && !recyclerView.isScrollToRightEnd()) {
                    recyclerView.parent.requestDisallowInterceptTouchEvent(true)
                } else if (distanceX < 0 && !recyclerView.isScrollToLeftEnd()) {
                    recyclerView.parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    // At the edge in the swipe direction, the parent may intercept and handle the
                    // swipe.
                    recyclerView.parent.requestDisallowInterceptTouchEvent(false)
                }
            } else {
                // A mostly vertical move always lets the parent intercept.
                recyclerView.parent.requestDisallowInterceptTouchEvent(false)
            }
            return false
        }

        override fun onLongPress(e: MotionEvent?) = Unit

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ) = false
    }
)
