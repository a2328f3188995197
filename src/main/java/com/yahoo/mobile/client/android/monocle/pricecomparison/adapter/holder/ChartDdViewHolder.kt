/*
 * Shows one price-comparison product as a chart card with a title, an image and up to three
 * provider name and price rows. The three title views and three price views are looked up once,
 * when the holder is built. bindTo clears every row before filling it, so a recycled holder never
 * keeps providers from a product it showed earlier.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class ChartDdViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_price_compare_chart)) {

    private val chartTitleView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_chart_title) }

    private val imageView: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_chart_product_image) }

    private val titleViews: List<TextView> = listOf(
        itemView.findViewById<TextView>(R.id.ymnc_srp_chart_item_title_1),
        itemView.findViewById<TextView>(R.id.ymnc_srp_chart_item_title_2),
        itemView.findViewById<TextView>(R.id.ymnc_srp_chart_item_title_3))


    private val priceViews: List<TextView> = listOf(
        itemView.findViewById<TextView>(R.id.ymnc_srp_chart_item_price_1),
        itemView.findViewById<TextView>(R.id.ymnc_srp_chart_item_price_2),
        itemView.findViewById<TextView>(R.id.ymnc_srp_chart_item_price_3))


    init {
        // Registers the whole item view with the event hub's clickable views, so the card is
        // clickable as a unit rather than per row.
        eventHub { setClickableViews(itemView) }
    }

    fun bindTo(product: MNCPriceCompareProduct) {
        chartTitleView.setText(product.title)
        imageView.loadImage(product.imageUrl)
        // Clearing first matters when a product has fewer than three providers; for example, with
        // two providers the third title and price stay blank instead of stale.
        titleViews.forEach { it.setText("") }
        priceViews.forEach { it.setText("") }
        // take(3) keeps the index at 0 to 2, matching the three-entry view lists; a null providers
        // list skips the loop and leaves every row empty.
        product.providers?.take(3)?.forEachIndexed { index, provider ->
            titleViews[index].setText(provider.name)
            priceViews[index].setText(StringUtils.getPrice(provider.price))
        }
    }
}
