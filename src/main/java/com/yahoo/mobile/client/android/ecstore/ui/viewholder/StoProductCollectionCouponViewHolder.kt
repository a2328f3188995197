/*
 * Wraps a coupon card holder inside a product-collection header row, so a list can show a store
 * coupon above a collection. The inner holder's view is added to this row's root once, at
 * construction. After that, bindTo forwards the coupon and its store to the inner holder and turns
 * the card on or off.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemHeaderProductCollectionBinding
import com.yahoo.mobile.client.android.ecstore.uimodels.StoCouponInfo
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * The wrapper class to bundle [StoCouponViewHolder].
 */
class StoProductCollectionCouponViewHolder(binding: StoItemHeaderProductCollectionBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflates the header layout with attachToRoot false, because RecyclerView attaches item views
     * itself.
     */
    constructor(parent: ViewGroup) : this(
        StoItemHeaderProductCollectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * The inner holder is set up against this row's root, with separate touch feedback and store
     * info turned off before its view is added. Side margins are zeroed so the card spans the
     * row's width.
     */
    private val wrappedHolder = StoCouponViewHolder(binding.root).apply {
        setEnableSeparateTouchFeedback(false)
        setEnableStoreInfo(false)
        binding.root.addView(itemView, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            leftMargin = 0
            rightMargin = 0
        })
    }

    init {
        // Registers only the card view, not the whole row, as the clickable view with eventHub.
        eventHub {
            setClickableViews(wrappedHolder.itemView)
        }
    }

    private fun setCouponCardVisible(isVisible: Boolean) {
        wrappedHolder.itemView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Bind data model, [StoCouponInfo], to underlying [StoCouponViewHolder].
     */
    fun bindTo(couponInfo: StoCouponInfo?, isHeaderVisible: Boolean) {
        val coupon = couponInfo?.coupon

        // When couponInfo or its coupon is null, the inner holder keeps its last bound data, and
        // the card is hidden below instead.
        if (coupon != null) {
            wrappedHolder.bindTo(coupon, couponInfo.store)
        }

        // The card shows only when both conditions hold. For example, a non-null coupon with
        // isHeaderVisible false still gives GONE.
        setCouponCardVisible(coupon != null && isHeaderVisible)
    }

    fun isCouponCardVisible() = wrappedHolder.itemView.visibility == View.VISIBLE

    /**
     * Returns this so calls can be chained.
     */
    fun setProductCount(count: Int) = apply {
        wrappedHolder.setProductCount(count)
    }
}
