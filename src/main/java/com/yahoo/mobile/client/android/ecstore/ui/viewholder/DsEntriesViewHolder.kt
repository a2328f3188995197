/*
 * Uses a DsEntriesLayout directly as the row view. bindTo forwards the entries and their
 * background to it.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.ecstore.ui.DsEntriesLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

/**
 * The discovery stream's shortcut entries card: a [DsEntriesLayout] grid whose entries are clickable
 * ([DsEntryViewHolder]).
 */
class DsEntriesViewHolder(private val entriesLayout: DsEntriesLayout) : RecyclerView.ViewHolder(entriesLayout) {

    init {
        config {
            // The layout's inner RecyclerView is registered as nested, so taps on its
            // DsEntryViewHolder items are handled through the listing library.
            setNestedRecyclerViews(listOf(entriesLayout.recyclerView))
        }
    }

    constructor(parent: ViewGroup) : this(
        DsEntriesLayout(parent.context).apply {
            // Full width with wrapped height, since the layout is created in code without a parent
            // layout file.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    )

    fun bindTo(dsEntries: DiscoveryStreamEntries) {
        entriesLayout.setEntries(dsEntries.entries, dsEntries.entriesBackground)
    }
}
