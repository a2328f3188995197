package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.MerchantConstraintLayoutV2
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock

/**
 * The related-store direct-driver row: the store's product photos, its logo, name and product
 * count. It takes an inflated view (list, grid or social-pack layout); logo, badge and count are
 * optional in a layout. The store's like button reports clicks too (it adds them to the
 * container's own listener).
 */
class RelatedStoreDdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    internal val container: MerchantConstraintLayoutV2 by lazy { itemView.findViewById<MerchantConstraintLayoutV2>(R.id.ymnc_srp_item_container) }
    val photoBlockView: PhotoBlock by lazy { itemView.findViewById<PhotoBlock>(R.id.ymnc_srp_related_store_photo_block) }
    val restrictedMask: View by lazy { itemView.findViewById<View>(R.id.ymnc_srp_related_store_restricted_mask) }
    val iconView: MNCUriImageView? by lazy { itemView.findViewById<MNCUriImageView?>(R.id.ymnc_frp_item_logo) }
    val badgeView: ImageView? by lazy { itemView.findViewById<ImageView?>(R.id.ymnc_frp_item_logo_badge) }
    val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_frp_item_name) }
    val productCountView: TextView? by lazy { itemView.findViewById<TextView?>(R.id.ymnc_frp_item_counter) }

    init {
        eventHub {
            clickableViews = arrayOf(itemView)
            itemView.findViewById<View?>(R.id.ymnc_frp_item_like)?.let { setClickableViews(it) }
        }
    }
}
