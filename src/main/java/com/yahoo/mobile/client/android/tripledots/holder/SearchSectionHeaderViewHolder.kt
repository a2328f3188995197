/*
 * Shows the name of one search section above its group of results; the view is inflated once and
 * bindTo only swaps the header text on each reuse.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem

/**
 * View holder for section header in search result list.
 */
internal class SearchSectionHeaderViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    inflateItemView(parent, R.layout.tds_view_search_section_header)
) {
    private val sectionHeader: TextView = itemView.findViewById(R.id.tds_search_section_header)

    /**
     * Called on every rebind, so it overwrites whatever name a recycled header showed before.
     */
    fun bindTo(section: SearchAssistItem.SectionHeader) {
        sectionHeader.text = section.name
    }
}
