/*
 * Looks up, on first use, the views of a campaign coupon row: a photo block, a restricted mask and
 * three text views. They are public so binding code outside the holder can fill them. The holder
 * itself only registers the item as clickable with the event hub.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock

class CampaignDdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val photoBlockView: PhotoBlock by lazy { itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_ecoupon_photo_block) }
    val restrictedMask: View by lazy { itemView.findViewById<View>(R.id.ymnc_srp_ecoupon_restricted_mask) }
    val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_coupon_title) }
    val nameView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_coupon_name) }
    val typeView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_coupon_type) }

    init {
        // Runs once per holder, so the registration covers every later bind of a recycled holder.
        eventHub { setClickableViews(itemView) }
    }
}
