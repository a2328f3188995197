/*
 * Shows one order search result: avatar image, title, formatted order id and date. As in the
 * listing holder, the highlight color comes from the tdsTextPrice theme attribute once per holder.
 * The whole item view is registered with eventHub as clickable.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class SearchResultOrderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.tds_item_search_result_order)) {

    private val avatarImageView = itemView.findViewById<ImageView>(R.id.tds_search_result_order_avatar)
    private val titleTextView = itemView.findViewById<TextView>(R.id.tds_search_result_order_title)
    private val orderIdTextView = itemView.findViewById<TextView>(R.id.tds_search_result_order_id)
    private val dateTextView = itemView.findViewById<TextView>(R.id.tds_search_result_order_date)

    private val highlightColor: Int = itemView.context.getStyledAttrs().getColor(R.attr.tdsTextPrice)

    init {
        eventHub {
            clickableViews = arrayOf(itemView)
        }
    }

    fun bindTo(item: SearchResultItem.Order) {
        avatarImageView.loadImage(item.imageUrl)
        // The title is shown plain here, unlike the listing holder, which highlights its title.
        titleTextView.text = item.title
        // The order id is first placed into the tds_search_result_order_id string resource. The
        // keyword is then highlighted in the full formatted text, not in orderId alone.
        orderIdTextView.text = string(R.string.tds_search_result_order_id, item.orderId).highlightKeyword(item.keyword, highlightColor)
        dateTextView.text = item.date
    }

}
