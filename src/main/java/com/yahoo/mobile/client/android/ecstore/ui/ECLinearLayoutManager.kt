package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical list's layout manager whose vertical scrolling can be held off, while a nested view (such
 * as an image gallery being swiped) takes the touches.
 */
class ECLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    private var isVerticalScrollingDisallowed = false

    fun requestDisallowVerticalScrolling(disallow: Boolean) {
        isVerticalScrollingDisallowed = disallow
    }

    override fun canScrollVertically(): Boolean = !isVerticalScrollingDisallowed && super.canScrollVertically()
}
