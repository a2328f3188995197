/*
 * Inflates the single-image item layout, exposes its MNCUriImageView for the adapter to bind, and
 * registers the whole item view for both click and long-click events through eventHub.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class MNCProductImageViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.ymnc_item_image)
) {
    val imageView: MNCUriImageView = itemView.findViewById(R.id.ymnc_srp_item_image)

    init {
        eventHub {
            setClickableViews(arrayOf(itemView))
            setLongClickableViews(arrayOf(itemView))
        }
    }
}
