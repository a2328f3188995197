/*
 * Shows one listing search result: image, title, price, date and type. The highlight color is read
 * from the theme once, when the holder is built. bindTo uses that color to mark the searched
 * keyword inside the title. The whole item view is registered with eventHub as the clickable view.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.toPriceText

class SearchResultListingViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.tds_item_search_result_listing)) {

    private val imageView = itemView.findViewById<ImageView>(R.id.tds_search_result_listing_image)
    private val titleTextView = itemView.findViewById<TextView>(R.id.tds_search_result_listing_title)
    private val priceTextView = itemView.findViewById<TextView>(R.id.tds_search_result_listing_price)
    private val dateTextView = itemView.findViewById<TextView>(R.id.tds_search_result_listing_date)
    private val typeTextView = itemView.findViewById<TextView>(R.id.tds_search_result_listing_type)

    /**
     * Resolved from the tdsTextPrice theme attribute once per holder, not on each bind, so every
     * bind reuses the same color.
     */
    private val highlightColor: Int = itemView.context.getStyledAttrs().getColor(R.attr.tdsTextPrice)

    init {
        eventHub {
            clickableViews = arrayOf(itemView)
        }
    }

    fun bindTo(item: SearchResultItem.Listing) {
        imageView.loadImage(item.imageUrl)
        // Only the title gets the highlight. The keyword comes with each item, so the marked part
        // can change from one bind to the next.
        titleTextView.text = item.title.highlightKeyword(item.keyword, highlightColor)
        // The price goes through toPriceText before display and is not shown raw.
        priceTextView.text = item.price.toPriceText()
        dateTextView.text = item.date
        typeTextView.text = item.type
    }

}
