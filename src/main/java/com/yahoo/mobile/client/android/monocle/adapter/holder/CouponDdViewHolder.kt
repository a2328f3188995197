/*
 * Holds a coupon row's photo block, restricted mask, title and description for outside code to
 * fill in, and registers the whole row as clickable with the event hub when the holder is built.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock

class CouponDdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each view is looked up on first access and then cached, so binding code pays one lookup per
     * holder.
     */
    val photoBlockView: PhotoBlock by lazy { itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_coupon_dd_photo_block) }
    val restrictedMask: View by lazy { itemView.findViewById<View>(R.id.ymnc_srp_coupon_dd_restricted_mask) }
    val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_coupon_dd_title) }
    val descriptionView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_coupon_dd_description) }

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }
}
