/*
 * Lays out channel items vertically, stacked from the end so content sits at the bottom, and runs
 * smooth scrolls through one reused scroller whose time per pixel is scaled by ratio.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.layoutmanager

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ChannelLayoutManager(
    context: Context,
    private val ratio: Float = 0.1f
) : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {

    // Scales the default scroll speed per pixel by the given ratio
    private val smoothScroller = object : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            // The base value is milliseconds per pixel, so the default ratio of 0.1 makes each
            // pixel take a tenth as long, a scroll ten times faster than the default.
            return super.calculateSpeedPerPixel(displayMetrics) * ratio
        }
    }

    init {
        stackFromEnd = true
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        // The same scroller is retargeted on every call; recyclerView and state are not used.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
