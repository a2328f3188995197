/*
 * Shows coupon feeds in a horizontally scrolling grid with an all-coupons button, and logs one
 * swipe event the first time the user scrolls it forward. init sets up the grid, whose span lookup
 * reads the adapter's current item count to choose one or two rows. It also attaches a scroll
 * listener that shares the isFlurrySent flag with the layout. setData submits the feeds, and
 * receiveCoupon marks one coupon in the adapter and refreshes only that cell.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoDsCouponsLayoutBinding
import com.yahoo.mobile.client.android.ecstore.models.CouponFeeds
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.adapters.DsCouponsAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt

class DsCouponsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val couponAdapter = DsCouponsAdapter()
    private val binding: StoDsCouponsLayoutBinding =
        StoDsCouponsLayoutBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    private var feeds: CouponFeeds? = null
    val allCouponButton: View = binding.btnDsAllCoupon
    val clickableRecyclerView: RecyclerView

    /**
     * Set once the swipe event is logged and never reset here, so each layout instance logs the
     * event at most once.
     */
    private var isFlurrySent = false

    init {
        clickableRecyclerView = binding.dsCouponsRecyclerView
        val manager = GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false).also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Because the orientation is horizontal, the 2 spans are rows. The check uses the
                // total count, so all items share one size. For example, 5 coupons fill two rows
                // of up to 3 columns.
                override fun getSpanSize(position: Int): Int {
                    // >4 => 1 (two rows), <=4 => 2 (one row)
                    return if (couponAdapter.itemCount > 4) 1 else 2
                }
            }
        }
        clickableRecyclerView.layoutManager = manager
        clickableRecyclerView.adapter = couponAdapter
        clickableRecyclerView.addItemDecoration(DSCouponItemDecoration())
        clickableRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Int.MIN_VALUE marks that no scroll state change has been seen yet. The first change
            // therefore only records a position and never logs.
            private var lastVisibleItem = Int.MIN_VALUE
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                // GridLayoutManager is a LinearLayoutManager, so this check passes for the manager
                // set above.
                if (layoutManager is LinearLayoutManager) {
                    val manager = layoutManager as LinearLayoutManager
                    // The last visible position is read at each scroll state change. A value
                    // larger than the one saved last time means the list moved toward later
                    // coupons.
                    val firstVisibleItem = manager.findLastVisibleItemPosition()
                    // Logging needs three things: a saved earlier position, a position that grew,
                    // and no earlier send. Scrolling back never logs.
                    if (lastVisibleItem != Int.MIN_VALUE &&
                        firstVisibleItem > lastVisibleItem &&
                        !isFlurrySent) {
                        FlurryTracker.logFlurryEvent("discover_coupon_swipe", ECFlurryParams())
                        isFlurrySent = true
                    }
                    // Saved on every state change, whether or not an event was logged, so the next
                    // comparison uses the latest position.
                    lastVisibleItem = manager.findLastVisibleItemPosition()
                }
            }
        })
    }

    fun setData(couponFeeds: CouponFeeds) {
        // The span lookup reads itemCount, so the row layout follows whatever list the adapter now
        // holds.
        couponAdapter.submitList(couponFeeds.feeds)
    }

    /**
     * couponPosition is an adapter position. Passing true as the payload lets the adapter receive
     * a partial update for that single cell.
     */
    fun receiveCoupon(couponPosition: Int) {
        couponAdapter.receiveCoupon(couponPosition)
        couponAdapter.notifyItemChanged(couponPosition, true)
    }

    private class DSCouponItemDecoration : RecyclerView.ItemDecoration() {
        private val dp8 = getDpInt(8)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every coupon gets 8dp on its right and bottom, which spaces cells apart in both
            // rows.
            outRect.set(0, 0, dp8, dp8)
        }
    }
}
