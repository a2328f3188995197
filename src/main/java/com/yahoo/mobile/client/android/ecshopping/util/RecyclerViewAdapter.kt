package com.yahoo.mobile.client.android.ecshopping.util

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Set the column size of specific types
 */
fun RecyclerView.Adapter<*>.spanSizeLookupOf(vararg pairs: Pair<Int, Int>): GridLayoutManager.SpanSizeLookup {
    // Keys are view types and values are span sizes. With toMap, a later pair for the same view
    // type overrides an earlier one.
    val spanMap = pairs.toMap()
    return object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // A view type with no pair gets 1.
            return spanMap[this@spanSizeLookupOf.getItemViewType(position)] ?: 1
        }
    }
}
