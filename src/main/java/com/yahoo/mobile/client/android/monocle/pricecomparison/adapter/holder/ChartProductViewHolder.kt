/*
 * Shows one ranked product as a chart list item with a rank badge, an image, a title, a provider
 * name, a price and an optional lowest-price tag. Two badge tint colors are read from the theme
 * once, when the holder is built. On each bind, bindTo uses the product's zero-based position to
 * choose the tint and a circle or badge background. The price falls back to zero when it is
 * missing. The tag is removed from the layout when the product is not flagged as the lowest price.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class ChartProductViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_price_compare_chart_item)) {

    private val imageView: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_chart_item_images) }

    private val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_chart_item_title) }

    private val rank: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_chart_item_rank) }

    private val subtitle: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_chart_item_subtitle) }

    private val price: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_chart_item_price1) }

    private val lowestPriceTag: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_chart_item_tag) }

    /**
     * Both tints are resolved from the item view's context once per holder and reused on every
     * bind instead of being looked up again.
     */
    private val rankHighlightBgColor = itemView.context.getStyledAttrs().getColor(R.attr.ymncScoreTagHighlightBg)

    private val rankBgColor = itemView.context.getStyledAttrs().getColor(R.attr.ymncScoreTagBg)

    init {
        eventHub { setClickableViews(itemView) }
    }

    fun bindTo(product: MNCPriceCompareProduct) {
        // indexOfProducts is zero-based, so adding one gives the shown rank; for example, index 0
        // shows "1".
        val indexOfProduct = product.indexOfProducts + 1
        titleView.setText(product.title)
        imageView.loadImage(product.imageUrl)
        rank.setText(indexOfProduct.toString())
        // Only the first product (index 0) gets the highlight tint, and every other rank gets the
        // regular tint.
        rank.backgroundTintList = ColorStateList.valueOf(if (product.indexOfProducts == 0) rankHighlightBgColor else rankBgColor)
        // Ranks 1 to 99 use the circle drawable; from rank 100 (index 99) the badge drawable is
        // used instead.
        if (indexOfProduct < 100) {
            rank.setBackgroundResource(R.drawable.ymnc_item_circle);
        } else {
            rank.setBackgroundResource(R.drawable.ymnc_item_badge_bg)
        }
        subtitle.setText(product.providerName)
        // A null price becomes "0" before formatting, so the price view is always overwritten on
        // rebind.
        price.setText(StringUtils.getPrice(product.price?:"0"))
        // GONE rather than INVISIBLE, so the missing tag takes no layout space.
        lowestPriceTag.visibility = if (product.isLowestPrice) View.VISIBLE else View.GONE
    }
}
