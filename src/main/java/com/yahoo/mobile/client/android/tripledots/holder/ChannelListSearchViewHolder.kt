/*
 * Inflates a channel-list search row and sets the input's hint from the fragment config. The input
 * goes to the event hub once, at construction.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig

class ChannelListSearchViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_listitem_channel_list_search)
) {

    private val searchInput: EditText = itemView.findViewById(R.id.tds_search_input)

    init {
        eventHub {
            setClickableViews(searchInput)
        }
    }

    /**
     * A null searchConfig or placeholder leaves the hint as it was, so a recycled holder keeps its
     * previous hint.
     */
    fun bindTo(config: ChannelListFragmentConfig) {
        config.searchConfig?.placeholder?.also { placeholder ->
            searchInput.hint = placeholder
        }
    }
}
