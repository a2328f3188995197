/*
 * Item touch listener that feeds down and move events to a ParentSwipeGestureDetector, which
 * toggles parent interception. The listener itself never intercepts or handles touches.
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils.extension

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

internal class ParentSwipeOnItemTouchListener(
    private val recyclerView: RecyclerView,
    val gestureDetector: ParentSwipeGestureDetector = ParentSwipeGestureDetector(recyclerView)
) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Only down and move events are passed to the detector.
        if (e.action == MotionEvent.ACTION_DOWN || e.action == MotionEvent.ACTION_MOVE) {
            // The detector needs the ACTION_DOWN first, otherwise later moves never reach
            // onScroll.
            gestureDetector.onTouchEvent(e)
        }
        // Returning false leaves the events to the RecyclerView's normal scrolling.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
