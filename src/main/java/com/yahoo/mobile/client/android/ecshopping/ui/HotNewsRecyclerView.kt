package com.yahoo.mobile.client.android.ecshopping.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that lays out Hot News items with spacing between them.
 */
class HotNewsRecyclerView : DynamicSpanRecyclerView {

    inner class HotNewsItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val adapterPosition: Int = parent.getChildAdapterPosition(view)
            // With no adapter, every offset stays zero.
            val adapter: RecyclerView.Adapter<*> = adapter ?: return
            // View types 1 and 3 get no offsets, and type 4 gets only top spacing. All other types
            // get grid spacing.
            when (adapter.getItemViewType(adapterPosition)) {
                1,
                3 -> {
                    // No-op
                }
                4 -> {
                    // Only spacing above the item
                    outRect.top = mRowSpacing
                }
                else -> {
                    val spanSize: Int = mLayoutManager.spanSizeLookup.getSpanSize(adapterPosition)

                    val spanIndex: Int =
                        mLayoutManager.spanSizeLookup.getSpanIndex(adapterPosition, mSpanCount)

                    val spanGroupIndex: Int =
                        mLayoutManager.spanSizeLookup.getSpanGroupIndex(adapterPosition, mSpanCount)

                    // Set outer span at the edges
                    if (spanIndex == 0) {
                        // Item stands on the left edge
                        outRect.left = mEdgePadding
                    }

                    // Example: with mSpanCount 2, an item at spanIndex 1 with spanSize 1 gives 1 +
                    // 1 = 2, so it touches the right edge.
                    if (spanSize + spanIndex == mSpanCount) {
                        // item stands on the right edge
                        outRect.right = mEdgePadding
                    }

                    // Set inner spans if needed for current item and its previous item in the row
                    if (spanSize != mSpanCount) {
                        // item does not span whole row
                        if (spanSize + spanIndex != mSpanCount) {
                            // item is not at the end in the row
                            outRect.right = mColSpacing / 2
                        }

                        if (spanIndex != 0) {
                            // item is not at the beginning in the row
                            outRect.left = mColSpacing / 2
                        }
                    }

                    // Set upper inner span if needed for current and its upper item
                    if (spanGroupIndex != 0) {
                        // item does not stand on the first row
                        outRect.top = mRowSpacing
                    }

                    // Set bottom span for items near the end of the list
                    if (adapterPosition + mSpanCount >= adapter.itemCount) {
                        // item is at the end, set bottom to row spacing
                        outRect.bottom = mRowSpacing
                    }
                }
            }
        }

    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {

        // ItemDecorator for spacing between Hot News items
        setupItemDecoration(HotNewsItemDecoration())
    }
}
