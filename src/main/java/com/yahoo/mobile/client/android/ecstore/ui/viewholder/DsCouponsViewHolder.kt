/*
 * Wraps a coupon strip for a RecyclerView list and forwards coupon data and per-coupon receive
 * requests to the root view of the inflated binding. At construction it uses the listing config to
 * register the all-coupons button as clickable and the inner recycler view as nested.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsCouponsBinding
import com.yahoo.mobile.client.android.ecstore.models.CouponFeeds
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class DsCouponsViewHolder(private val binding: StoItemDsCouponsBinding) :
        RecyclerView.ViewHolder(binding.root) {

    init {
        config {
            eventHub.setClickableViews(
                binding.root.allCouponButton
            )
            setNestedRecyclerViews(
                listOf(binding.root.clickableRecyclerView)
            )
        }
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView adds the item view to its parent
     * itself.
     */
    constructor(parent: ViewGroup): this(StoItemDsCouponsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    //region binding
    /**
     * Binds data to this ViewHolder:
     * - CouponFeeds: for coupons
     *
     * @param feeds the data
     */
    fun bindTo(feeds: CouponFeeds) {
        binding.root.setData(feeds)
    }
    //endregion binding

    fun receiveCoupon(couponPosition: Int) {
        binding.root.receiveCoupon(couponPosition)
    }
}
