/*
 * Inflates the compare product item layout and shows the default image of the bound product in its
 * image view, which is also registered as clickable.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class CompareProductsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_floating_compare_product_item)) {

    /**
     * Lazy lookup, but the init block reads it, so the view is resolved while the holder is being
     * constructed.
     */
    val imageView by lazy {
        itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_compare_product_image)
    }

    init {
        // Registers the image view through setClickableViews inside the eventHub block.
        eventHub {
            setClickableViews(imageView)
        }
    }

    fun bindTo(product: MNCProduct) {
        imageView.loadImage(product.defaultImageUrl)
    }
}
