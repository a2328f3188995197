/*
 * Shows one featured product card. The three child views are looked up once, when the holder is
 * made, and bindTo overwrites all three on every bind. A recycled holder therefore keeps nothing
 * from its previous product.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.util.PriceFormatter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

/**
 * One product of the featured products row: its image, title and price; the whole card reports
 * clicks.
 */
class FeaturedProductViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_featured_product)) {

    /**
     * These views are looked up eagerly in the constructor, unlike the lazy lookups of the sibling
     * holders.
     */
    private val imageView: MNCUriImageView = itemView.findViewById(R.id.ymnc_featured_product_image)
    private val titleView: TextView = itemView.findViewById(R.id.ymnc_featured_product_title)
    private val priceView: TextView = itemView.findViewById(R.id.ymnc_featured_product_price)

    init {
        eventHub { clickableViews = arrayOf(itemView) }
    }

    fun bindTo(conditionData: MNCSearchConditionData, product: MNCProduct) {
        imageView.loadImage(product.defaultImageUrl)
        titleView.text = product.title
        // PriceFormatter produces the whole price text; bindTo never reads conditionData.
        priceView.text = PriceFormatter.formatPrice(product.currentPrice)
    }
}
