/*
 * Shows a mixed list of MNCUiFilter attribute values and ImageSearchEntrance items, kept in the
 * delegated MutableList, so the adapter itself is the data source. getItemViewType maps each
 * item's class, and for entrances its display mode, to one of three view types. onCreateViewHolder
 * turns that view type into a holder, and both methods throw on anything else. Attribute holders
 * get a flexbox max width from itemMaxWidth, and every holder receives the shared configuration.
 * Binding passes each item through setData, and only attribute holders also get bindTo.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdImageSearchEntranceGridViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdImageSearchEntranceListViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.uimodel.ImageSearchEntrance
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

class AttributeDdItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter by DefaultConfigurableAdapter(), MutableList<Any> by DefaultDataSet() {

    companion object {
        private const val VIEW_TYPE_ATTRIBUTE_VALUE = 1
        private const val VIEW_TYPE_IMAGE_SEARCH_ENTRANCE_GRID = 2
        private const val VIEW_TYPE_IMAGE_SEARCH_ENTRANCE_LIST = 3
    }

    /**
     * Read only when attribute holders are created, so a later change affects only holders created
     * after it.
     */
    var itemMaxWidth: Int? = null

    override fun getItemCount(): Int {
        return size
    }

    override fun getItemViewType(position: Int): Int {
        // Grid mode picks the grid entrance holder and any other mode picks the list holder; an
        // item of any other class throws.
        return when (val data = get(position)) {
            is MNCUiFilter -> VIEW_TYPE_ATTRIBUTE_VALUE
            is ImageSearchEntrance -> when (data.displayMode) {
                MNCDisplayMode.Grid -> VIEW_TYPE_IMAGE_SEARCH_ENTRANCE_GRID
                else -> VIEW_TYPE_IMAGE_SEARCH_ENTRANCE_LIST
            }
            else -> throw IllegalStateException("Unsupported view type at position: $position")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = get(position)

        holder.setData(position, item)
        // Entrance holders receive their item only through setData.
        if (holder is AttributeDdItemViewHolder) {
            // The cast holds because this holder is created only for view type 1, which comes only
            // from MNCUiFilter items.
            holder.bindTo(item as MNCUiFilter)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            // The width limit applies only when the inflated item view carries flexbox layout
            // params.
            VIEW_TYPE_ATTRIBUTE_VALUE -> AttributeDdItemViewHolder(parent).also {
                (it.itemView.layoutParams as? FlexboxLayoutManager.LayoutParams)?.apply {
                    // Without a configured width, fall back to flexbox's largest item size
                    maxWidth = itemMaxWidth ?: 16777215
                    // Assigning the params back requests a new layout, so the changed max width
                    // takes effect.
                    it.itemView.layoutParams = this
                }
            }
            VIEW_TYPE_IMAGE_SEARCH_ENTRANCE_GRID -> AttributeDdImageSearchEntranceGridViewHolder(
                parent
            )
            VIEW_TYPE_IMAGE_SEARCH_ENTRANCE_LIST -> AttributeDdImageSearchEntranceListViewHolder(
                parent
            )
            else -> throw IllegalStateException("Unsupported view type: $viewType")
        }.also {
            // Applied after the when, so every holder type gets the configuration.
            configuration.applyTo(it)
        }
    }
}
