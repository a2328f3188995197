package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical LinearLayoutManager whose vertical scrolling can be turned off for a while (the
 * product page does so while a child view scrolls).
 */
class ECLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    private var isVerticalScrollingDisallowed = false

    fun requestDisallowVerticalScrolling(disallow: Boolean) {
        isVerticalScrollingDisallowed = disallow
    }

    override fun canScrollVertically(): Boolean = !isVerticalScrollingDisallowed && super.canScrollVertically()
}
