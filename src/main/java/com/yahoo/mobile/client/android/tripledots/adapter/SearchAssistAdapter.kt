/*
 * Shows search assist rows of three kinds: section headers, search history and quick searches.
 * getItemViewType maps each SearchAssistItem subclass to a fixed int, onCreateViewHolder builds
 * the matching holder and applies the adapter configuration to it, and onBindViewHolder casts the
 * item to the subclass that holder expects. Any subclass outside the three raises an error in both
 * lookups.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.QuickSearchViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchHistoryViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchSectionHeaderViewHolder
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

class SearchAssistAdapter : ListAdapterCompat<SearchAssistItem>(diffCallBack),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    companion object {
        /**
         * These ints are the view type ids shared by getItemViewType and onCreateViewHolder; both
         * must change together.
         */
        private const val VIEW_TYPE_SECTION_HEADER = 0

        private const val VIEW_TYPE_QUICK = 1
        private const val VIEW_TYPE_HISTORY = 2


        private val diffCallBack = object : DiffUtil.ItemCallback<SearchAssistItem>() {
            // Identity uses equals, so an item whose fields change counts as a removal plus an
            // insertion rather than an update.
            override fun areItemsTheSame(oldItem: SearchAssistItem, newItem: SearchAssistItem) =
                oldItem == newItem

            // This runs only for pairs that areItemsTheSame reported equal, and equal objects have
            // equal hash codes under the equals/hashCode contract, so it returns true for those
            // pairs.
            override fun areContentsTheSame(oldItem: SearchAssistItem, newItem: SearchAssistItem) =
                oldItem.hashCode() == newItem.hashCode()
        }
    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    /**
     * For example, a History item returns 2 and a Quick item returns 1; any other subclass reaches
     * error().
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is SearchAssistItem.SectionHeader -> VIEW_TYPE_SECTION_HEADER
        is SearchAssistItem.History -> VIEW_TYPE_HISTORY
        is SearchAssistItem.Quick -> VIEW_TYPE_QUICK
        else -> error("Unsupported view type: ${getItem(position)}")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.setData(position, item)
        // Each cast holds because the holder was created for the view type derived from this same
        // item's class.
        when (holder) {
            is SearchSectionHeaderViewHolder -> holder.bindTo(item as SearchAssistItem.SectionHeader)
            is SearchHistoryViewHolder -> holder.bindTo(item as SearchAssistItem.History)
            is QuickSearchViewHolder -> holder.bindTo(item as SearchAssistItem.Quick)
        }
    }

    /**
     * Every holder is passed to configuration.applyTo before RecyclerView receives it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_SECTION_HEADER -> SearchSectionHeaderViewHolder(parent)
            VIEW_TYPE_HISTORY -> SearchHistoryViewHolder(parent)
            VIEW_TYPE_QUICK -> QuickSearchViewHolder(parent)
            else -> error("Unsupported view type: $viewType")
        }.apply {
            configuration.applyTo(this)
        }
}
