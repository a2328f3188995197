package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.view.MerchantDdView2

/**
 * The merchant direct-driver row: one [MerchantDdView2] card, made for the parent. The row and its
 * like and more buttons report clicks (the like button adds them to its own listener, which
 * updates the like state).
 */
class MerchantDdViewHolderV2(parent: ViewGroup) : RecyclerView.ViewHolder(MerchantDdView2(parent.context).apply {
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}) {
    val merchantDdView: MerchantDdView2 = itemView as MerchantDdView2

    /** The merchant that the last bind set on the card, or null before any bind. */
    val merchant: MNCSeller?
        get() = merchantDdView.merchant

    init {
        eventHub { setClickableViews(itemView, merchantDdView.likeButton, merchantDdView.moreButton) }
    }
}
