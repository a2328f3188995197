/*
 * Shows one search-history entry as its keyword text with a copy icon. Both views are registered
 * with eventHub as clickable once, in init, and bindTo only swaps the text.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem

class SearchHistoryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.tds_view_search_assist_result)) {

    private val copyIv = itemView.findViewById<ImageView>(R.id.tds_assist_copy)
    private val text = itemView.findViewById<TextView>(R.id.tds_assist_text)

    init {
        // Done in init, so rebinding a recycled holder does not register the views again.
        eventHub { clickableViews = arrayOf(copyIv, text) }
    }

    fun bindTo(data: SearchAssistItem.History) {
        text.text = data.keyword
    }

}
