/*
 * Fills the main product header of the price comparison list with a title, an image, a min–max
 * price range and a similar product count. Every view is looked up once at construction, and
 * bindTo writes all four for each product, so nothing from an earlier product is left behind.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MainProduct
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

/**
 * Most information is replicated from [ProductViewHolder].
 *
 * @see ProductViewHolder
 */
internal class MainProductViewHolder(
        parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_price_compare_main_product)) {

    // View binding
    private val image: MNCUriImageView = itemView.findViewById(R.id.ymnc_srp_item_images)
    private val title: TextView = itemView.findViewById(R.id.ymnc_srp_item_title)
    private val priceRange: TextView = itemView.findViewById(R.id.ymnc_srp_item_price1)
    private val similarProductCount: TextView
            = itemView.findViewById(R.id.ymnc_srp_item_similar_product_count)

    /**
     * Bind data to view holder.
     */
    fun bindTo(product: MainProduct) {
        title.text = product.title
        image.loadImage(product.image)
        // A null minPrice or maxPrice becomes an empty string before StringUtils.getPrice formats
        // it. The two results fill the resource's slots in order, minimum first and maximum
        // second.
        priceRange.text = string(
                R.string.ymnc_price_compare_price_range,
                StringUtils.getPrice(product.minPrice ?: ""),
                StringUtils.getPrice(product.maxPrice ?: ""))
        // The count is always shown, including zero, whereas ProductViewHolder hides it when it is
        // not positive.
        similarProductCount.text = string(
                R.string.ymnc_price_compare_product_count, product.similarProductCount)
    }
}
