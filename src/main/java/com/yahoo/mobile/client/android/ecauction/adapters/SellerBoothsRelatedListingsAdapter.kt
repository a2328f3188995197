/*
 * Shows ECProduct items as simple product cards and reports a tapped card's product to an
 * EventListener. onBindViewHolder stores the position and product on each holder with setData and
 * then fills the card. The holder's click handler is attached once, when the holder is built, and
 * it reads that stored data back instead of keeping its own reference. As a result, a click
 * reports whichever product was most recently bound to that holder.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils
import com.yahoo.mobile.client.android.ecauction.models.ECProduct
import com.yahoo.mobile.client.android.libs.ecmix.ui.SimpleProductCardView
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * An adapter to hold ECProduct info.
 */
class SellerBoothsRelatedListingsAdapter(
        private val items: List<ECProduct>,
        private val listener: EventListener) :
        RecyclerView.Adapter<SellerBoothsRelatedListingsAdapter.ViewHolder>() {

    interface EventListener {
        fun onSellerBoothsRelatedItemClicked(product: ECProduct)
    }

    class ViewHolder constructor(private val simpleProductCardView: SimpleProductCardView,
                                 listener: EventListener?)
        : RecyclerView.ViewHolder(simpleProductCardView.rootView) {

        constructor(parent: ViewGroup, listener: EventListener?) : this(
                SimpleProductCardView(parent.context),
                listener)

        fun bindTo(product: ECProduct) {
            // The title is HTML-decoded and the price is formatted through StringUtils.getPrice
            // before they reach the card.
            simpleProductCardView.bindTo(product.run {
                SimpleProductCardView.SimpleProduct(
                        id,
                        listItemImageUrl,
                        StringUtils.decodeHtmlText(title),
                        StringUtils.getPrice(priceOnUI))
            })
        }

        init {
            // Clicks go through the throttle returned by getThrottle. If the stored data is not an
            // ECProduct, or the listener is null, the click does nothing.
            getThrottle(itemView)
                    .setOnClickListener {
                        (getConfiguration(this).data as? ECProduct)?.let {
                            listener?.onSellerBoothsRelatedItemClicked(it)
                        }
                    }
        }
    }

    override fun getItemCount() = ArrayUtils.getLengthSafe(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(parent, listener)

    /**
     * Indexes the list directly, relying on getItemCount to keep the position within range.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items[position].let {
            holder.setData(position, it)
            holder.bindTo(it)
        }
    }
}
