/*
 * Shows one card of search results: a type label, a nested vertical list backed by its own
 * SearchResultAdapter, and a show-more label. The init block builds the inner list once per holder
 * and registers it through config. bindTo only updates text, visibility and the inner list's
 * contents.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.SearchResultAdapter
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem

class SearchResultCardViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.tds_item_search_result_card)) {

    private val typeTextView = itemView.findViewById<TextView>(R.id.tds_search_result_card_type)
    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.tds_search_result_card_recyclerview)
    private val showMoreTextView = itemView.findViewById<TextView>(R.id.tds_search_result_card_show_more)

    init {
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        // The adapter is made once here. bindTo reaches it through a safe cast, so if a different
        // adapter were set, the list update would be skipped without an error.
        recyclerView.adapter = SearchResultAdapter()

        // One config block does two things: it marks the show-more label as clickable and declares
        // the inner RecyclerView as nested.
        config {
            eventHub.apply {
                clickableViews = arrayOf(showMoreTextView)
            }

            nestedRecyclerViews = listOf(recyclerView)
        }
    }

    fun bindTo(item: SearchResultItem.Card) {
        typeTextView.text = item.type
        // GONE rather than INVISIBLE, so a card without more results leaves no space for the
        // label.
        showMoreTextView.visibility = if (item.shouldShowMore) View.VISIBLE else View.GONE
        (recyclerView.adapter as? SearchResultAdapter)?.submitList(item.list)
    }

}
