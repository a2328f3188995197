/*
 * Binds a price-comparison header row: it sets the title, tints the label background for the
 * header's id, and shows or hides the powered-by view. Clicks on the powered-by view are passed on
 * through onFeebeeUrlClicked. That property is read at click time, so the owner can set it after
 * the holder is built. Call bindTo on every bind; an id other than the two known ones keeps the
 * tint and visibility from the holder's previous bind.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.PoweredByFeebeeView

class HeaderViewHolder(private val parent: ViewGroup) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_price_compare_header)) {

    /**
     * This is read only when a click happens, so it can be assigned or replaced at any time. While
     * it is null, clicks on the powered-by view do nothing here.
     */
    var onFeebeeUrlClicked: View.OnClickListener? = null

    private val labelView: View by lazy {
        itemView.findViewById<View>(R.id.ymnc_price_compare_header_label)
    }

    private val titleView: TextView by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_price_compare_header_title)
    }

    private val poweredByView: PoweredByFeebeeView by lazy {
        itemView.findViewById<PoweredByFeebeeView>(R.id.ymnc_price_compare_header_powered_by)
    }

    init {
        eventHub {
            setClickableViews(poweredByView)
        }

        // The inner listener calls through to the property instead of capturing its current value.
        // That way, a later reassignment of onFeebeeUrlClicked takes effect without rebuilding the
        // holder.
        poweredByView.onFeebeeUrlClicked = View.OnClickListener {
            onFeebeeUrlClicked?.onClick(it)
        }
    }

    fun bindTo(product: MNCPriceCompareProduct) {
        titleView.text = product.title

        // Theme attributes are resolved from the parent's context on each bind, so the label
        // colors follow that context's theme.
        val styledAttrs = parent.context.getStyledAttrs()

        // Set color of label
        when (product.id) {
            "header_hot_products" -> {
                // The hot-products header uses the first header color and never shows the
                // powered-by view. The more-products header below uses the second color and always
                // shows it.
                labelView.background.setTint(styledAttrs.getColor(R.attr.ymncPriceCompareHeader1))

                // Hide powered-by-FeeBee view
                poweredByView.visibility = View.GONE
            }
            "header_more_products" -> {
                labelView.background.setTint(styledAttrs.getColor(R.attr.ymncPriceCompareHeader2))

                // Show powered-by-FeeBee view
                poweredByView.visibility = View.VISIBLE
            }
        }
    }
}
