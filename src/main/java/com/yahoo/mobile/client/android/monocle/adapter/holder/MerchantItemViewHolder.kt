/*
 * A merchant row inflated for the parent from the merchant layout: logo, logo badge, name, rating,
 * counter and like button are each found by id the first time they are read. The row and its like
 * button are the two views registered with the event hub as clickable.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.MerchantConstraintLayout

class MerchantItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_frp_merchant)) {

    /**
     * Internal, unlike the other views, so code outside this module cannot reach the container.
     */
    internal val container: MerchantConstraintLayout by lazy { itemView.findViewById<MerchantConstraintLayout>(R.id.ymnc_srp_item_container) }
    val iconView: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_frp_item_logo) }
    val badgeView: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ymnc_frp_item_logo_badge) }
    val nameView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_frp_item_name) }
    val ratingView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_frp_item_rating) }
    val counterView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_frp_item_counter) }
    val likeButton: MNCLikeButton by lazy { itemView.findViewById<MNCLikeButton>(R.id.ymnc_frp_item_like) }

    init {
        eventHub {
            clickableViews = arrayOf(itemView, likeButton)
        }
    }
}
