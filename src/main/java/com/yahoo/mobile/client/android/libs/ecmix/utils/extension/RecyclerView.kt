/*
 * Attaches the parent-swipe listener to a RecyclerView and gives the horizontal edge checks it
 * uses.
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils.extension

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.applyParentSwipeGesture() {
    // Each call adds another listener.
    addOnItemTouchListener(ParentSwipeOnItemTouchListener(this))
}

internal fun RecyclerView.isScrollToLeftEnd() = !canScrollHorizontally(-1)

internal fun RecyclerView.isScrollToRightEnd() = !canScrollHorizontally(1)
