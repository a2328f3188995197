/*
 * Shows one price-comparison product as a RecyclerView row, with its image, provider name, title,
 * formatted price and a lowest-price tag. The constructor inflates the row layout, looks up each
 * view once, inflates the tag stub and hides it, and registers the whole row as clickable.
 * `bindTo` fills those views from one product and can run many times on the same holder as rows
 * are recycled.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class SimilarProductViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_price_compare_product_list)) {

    private val image: MNCUriImageView = itemView.findViewById(R.id.ymnc_srp_item_images)
    private val subtitle: TextView = itemView.findViewById(R.id.ymnc_srp_item_subtitle)
    private val title: TextView = itemView.findViewById(R.id.ymnc_srp_item_title)
    private val price: TextView = itemView.findViewById(R.id.ymnc_srp_item_price1)
    private val lowestPriceTagViewStub: ViewStub = itemView.findViewById(R.id.ymnc_srp_item_lowest_price_tag_stub)
    /**
     * The stub is inflated once here and the resulting view is kept, so `bindTo` only toggles its
     * visibility. It starts hidden until a bound product is marked lowest price.
     */
    private var lowestPriceTag: View = lowestPriceTagViewStub.inflate().apply {
        visibility = View.GONE
    }

    init {
        eventHub {
            // The entire row view is the only view registered as clickable.
            setClickableViews(arrayOf(itemView))
        }
    }

    fun bindTo(product: MNCPriceCompareProduct) {
        image.loadImage(product.imageUrl)
        subtitle.text = product.providerName
        title.text = product.title
        // A null price sets the text to null, which clears any price left over from a recycled
        // row.
        price.text = product.price?.let { StringUtils.getPrice(it) }
        // Both branches are set explicitly so a recycled row that showed the tag loses it for a
        // product that isn't the lowest price.
        lowestPriceTag.visibility = if (product.isLowestPrice) View.VISIBLE else View.GONE
    }
}
