/*
 * Row for a coupon feed entry. bindTo sets the store icon and a formatted discount title on the
 * root view, then moves it to one of two scenes depending on whether the coupon was received. init
 * registers the whole row as clickable through eventHub. The ViewGroup constructor inflates the
 * layout detached from the parent.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsCouponBinding
import com.yahoo.mobile.client.android.ecstore.models.CouponFeed
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

/**
 * A ViewHolder to host [com.yahoo.mobile.client.android.ecstore.ui.DsCouponView] to display coupon feed.
 */
class DsCouponViewHolder(
    private val binding: StoItemDsCouponBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * withAnimation is passed on only in the received case; the receivable branch ignores it.
     */
    fun bindTo(couponFeed: CouponFeed, withAnimation: Boolean) {
        binding.root.run {
            setStoreImageUrl(couponFeed.storeIconUrl)
            // couponMoney fills the format argument of the sto_ds_coupon_discount string resource.
            setTitle(string(R.string.sto_ds_coupon_discount, couponFeed.couponMoney))
            // Each bind sets one of the two scenes, so a recycled holder does not show the
            // previous coupon's state.
            if (!couponFeed.couponReceived) {
                gotoReceivableSceneWithoutAnimation()
            } else {
                gotoReceivedScene(withAnimation)
            }
        }
    }

    init {
        eventHub<DsCouponViewHolder> {
            setClickableViews(itemView)
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsCouponBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
