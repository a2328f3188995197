/*
 * Feeds a RecyclerView of search results, where each SearchResultItem is one of four kinds: Card,
 * Text, Listing or Order. getItemViewType maps each kind to a fixed view type number, and
 * onCreateViewHolder turns that number back into the matching holder. onBindViewHolder then casts
 * the item to the kind that holder expects. The differ decides what changed between submitted
 * lists, and the configuration from the delegated DefaultConfigurableAdapter is applied to every
 * new holder.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultCardViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultListingViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultOrderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.SearchResultTextViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat

internal class SearchResultAdapter : ListAdapterCompat<SearchResultItem>(differ),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    private companion object {

        /**
         * Both checks use full equality, so an item whose fields change is matched as one removal
         * plus one insertion, not as an update in place.
         */
        val differ = object : DiffUtil.ItemCallback<SearchResultItem>() {

            override fun areContentsTheSame(
                oldItem: SearchResultItem,
                newItem: SearchResultItem
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: SearchResultItem,
                newItem: SearchResultItem
            ): Boolean {
                return oldItem == newItem
            }
        }
        /**
         * These numbers only need to be distinct, but onCreateViewHolder must handle the same four
         * or it falls into its error branch.
         */
        const val VIEW_TYPE_CARD = 0
        const val VIEW_TYPE_TEXT = 1
        const val VIEW_TYPE_LISTING = 2
        const val VIEW_TYPE_ORDER = 3
    }

    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, so adding a SearchResultItem subtype will not compile
        // until that subtype gets a view type here.
        return when (getItem(position)) {
            is SearchResultItem.Card -> VIEW_TYPE_CARD
            is SearchResultItem.Text -> VIEW_TYPE_TEXT
            is SearchResultItem.Listing -> VIEW_TYPE_LISTING
            is SearchResultItem.Order -> VIEW_TYPE_ORDER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // The item is stored on the holder before the typed bind. Each cast below holds because
        // RecyclerView only binds a holder created for this item's view type.
        holder.setData(position, data)
        when (holder) {
            is SearchResultCardViewHolder -> {
                holder.bindTo(data as SearchResultItem.Card)
            }
            is SearchResultTextViewHolder -> {
                holder.bindTo(data as SearchResultItem.Text)
            }
            is SearchResultListingViewHolder -> {
                holder.bindTo(data as SearchResultItem.Listing)
            }
            is SearchResultOrderViewHolder -> {
                holder.bindTo(data as SearchResultItem.Order)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CARD -> SearchResultCardViewHolder(parent)
            VIEW_TYPE_TEXT -> SearchResultTextViewHolder(parent)
            VIEW_TYPE_LISTING -> SearchResultListingViewHolder(parent)
            VIEW_TYPE_ORDER -> SearchResultOrderViewHolder(parent)
            else -> error("Unsupported view type: $viewType")
        }.also {
            configuration.applyTo(it)
        }
    }
}
