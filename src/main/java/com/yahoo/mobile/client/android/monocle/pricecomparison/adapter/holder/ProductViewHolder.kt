/*
 * Binds one comparison result into a card whose look depends on the product type. Campaign
 * products get a tinted background and the campaign tag, and their count is hidden. Other types
 * get a white background and no tag, and they show the similar product count only when it is
 * positive. The whole item and the count view are registered as clickable once, in init.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

/**
 * Similar products VH.
 */
class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    // View binding
    val container: ConstraintLayout = itemView.findViewById(R.id.ymnc_srp_item_container)
    val image: MNCUriImageView = itemView.findViewById(R.id.ymnc_srp_item_images)
    /**
     * view and itemView are the same object here, because the constructor passes view to the
     * superclass.
     */
    private val campaignTag: TextView = view.findViewById(R.id.ymnc_srp_item_top_img_tag)
    val subtitle: TextView = itemView.findViewById(R.id.ymnc_srp_item_subtitle)
    val title: TextView = itemView.findViewById(R.id.ymnc_srp_item_title)
    val price: TextView = itemView.findViewById(R.id.ymnc_srp_item_price1)
    private val similarProductCount: TextView =
        view.findViewById(R.id.ymnc_srp_item_similar_product_count)

    // Event handling
    init {
        eventHub {
            setClickableViews(itemView, similarProductCount)
        }
    }

    /**
     * Bind product details to views.
     */
    fun bindTo(product: MNCPriceCompareProduct) {
        image.loadImage(product.imageUrl)
        subtitle.text = product.providerName
        title.text = product.title
        // A null price sets the text to null, which clears the previous product's price instead of
        // keeping it.
        price.text = product.price?.let { StringUtils.getPrice(it) }
        // Both branches set the background and the visibility of the tag and the count, because a
        // reused holder would otherwise keep the state of a campaign bound earlier.
        when (product.type) {
            MNCPriceCompareProduct.Type.Campaign -> {
                container.setBackgroundResource(R.color.ymnc_auc_10_percent)
                campaignTag.visibility = View.VISIBLE
                // INVISIBLE hides the count but keeps its space in the layout, whereas GONE
                // removes that space.
                similarProductCount.visibility = View.INVISIBLE
            }
            else -> {
                container.setBackgroundResource(R.color.ymnc_white)
                campaignTag.visibility = View.GONE
                // For example, a count of 3 fills and shows the text, and a count of 0 or less
                // hides it.
                if (product.similarProductCount > 0) {
                    similarProductCount.text = string(
                        R.string.ymnc_price_compare_product_count,
                        product.similarProductCount
                    )
                    similarProductCount.visibility = View.VISIBLE
                } else {
                    similarProductCount.visibility = View.INVISIBLE
                }
            }
        }
    }
}
