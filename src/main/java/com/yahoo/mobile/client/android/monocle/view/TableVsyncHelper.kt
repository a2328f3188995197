/*
 * Keeps several RecyclerViews scrolling together, with the list the user touches driving the
 * others. Every registered list gets the same touch listener and scroll listener. ACTION_DOWN
 * marks the touched list as the tracker, and reaching the idle state clears it. Each scroll of the
 * tracker is replayed with scrollBy() on the header list and on row lists inside
 * rowsLayoutManager's visible range.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.util.syncScrollingStateTo

class TableVsyncHelper {
    companion object {
        /**
         * Map key for the header list; adapter positions are never negative, so this key cannot
         * clash with a row.
         */
        const val HEADER_POSITION = -1
    }

    private val positionToRecyclerViews: MutableMap<Int, RecyclerView> = mutableMapOf()
    /**
     * Only this list's scrolls are replayed. The scrollBy() calls also fire onScrolled on the
     * other lists, but those return at the tracker check, so the scroll is not echoed back.
     */
    private var trackingRecyclerView: RecyclerView? = null
    var rowsLayoutManager: LinearLayoutManager? = null

    private val onItemTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
            if (e.action == MotionEvent.ACTION_DOWN) {
                trackingRecyclerView = recyclerView
            }
            // Returning false only watches the touch and never takes it from the list.
            return false
        }

        override fun onTouchEvent(recyclerView: RecyclerView, e: MotionEvent) { }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) { }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                trackingRecyclerView = null
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (recyclerView != trackingRecyclerView) return
            val rowsLayoutManager = rowsLayoutManager ?: return
            val topItemPosition = rowsLayoutManager.findFirstVisibleItemPosition()
            val bottomItemPosition = rowsLayoutManager.findLastVisibleItemPosition()
            for ((position, otherRecyclerView) in positionToRecyclerViews) {
                if (recyclerView == otherRecyclerView) continue
                // For example, with visible rows 3 to 8, the lists at positions 2 and 9 are
                // skipped, 5 is scrolled, and the header is always scrolled.
                if (position != HEADER_POSITION && (topItemPosition > position || bottomItemPosition < position)) {
                    continue
                }
                otherRecyclerView.scrollBy(dx, dy)
            }
        }
    }

    fun register(position: Int, recyclerView: RecyclerView) {
        // Before it joins, the new list is passed to syncScrollingStateTo on the first list in map
        // order, if there is one.
        positionToRecyclerViews.values.firstOrNull()?.let {
            it.syncScrollingStateTo(recyclerView)
        }
        positionToRecyclerViews[position] = recyclerView
        recyclerView.addOnScrollListener(onScrollListener)
        recyclerView.addOnItemTouchListener(onItemTouchListener)
    }

    fun registerHeader(recyclerView: RecyclerView) {
        return register(HEADER_POSITION, recyclerView)
    }

    fun unregister(position: Int, recyclerView: RecyclerView) {
        // The entry is removed by position, whichever list is stored there; the listeners are
        // removed from the list passed in.
        positionToRecyclerViews.remove(position)
        recyclerView.removeOnScrollListener(onScrollListener)
        recyclerView.removeOnItemTouchListener(onItemTouchListener)
    }

    fun unregisterHeader(recyclerView: RecyclerView) {
        return unregister(HEADER_POSITION, recyclerView)
    }
}
