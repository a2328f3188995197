/*
 * Shows followed products from a paged stream as a list of product rows that an MNCItemInflater
 * creates and binds. onCreateViewHolder builds a list-mode holder, applies the delegated
 * configuration and creates a fresh SearchItemDecorator. onBindViewHolder passes that decorator to
 * the inflater together with a default search condition, so binding depends on at least one holder
 * having been created. In functional-test runs, each row also gets content descriptions tagged
 * with its position.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.search.SearchItemDecorator
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class FollowedListingsPagingListAdapter(
    private val mncItemInflater: MNCItemInflater
) : PagingDataAdapter<MNCProduct, MNCItemViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {
    /**
     * A default search condition is created once and shared by every bind.
     */
    private val searchCondition: MNCSearchConditionData = MNCSearchConditionData()
    /**
     * This decorator is replaced each time a holder is created, and reading it before the first
     * creation throws.
     */
    private lateinit var searchItemDecorator: SearchItemDecorator


    override fun onBindViewHolder(holder: MNCItemViewHolder, position: Int) {
        getItem(position)?.let {
            // The data setter receives the holder's absolute adapter position, while the search
            // condition and decorator go to the inflater's bind.
            setData(holder, holder.absoluteAdapterPosition, it)
            mncItemInflater.bindProductItemViewHolder(holder, it, searchCondition, searchItemDecorator)
        }
        // The tags are set even when the item is null, and they use the bind position: for
        // example, the row at position 3 gets the name tag ending in "#3".
        if (AucEnvironment.isFunctionalTest) {
            holder.productName.contentDescription = "monocle_item_view:product_name#$position"
            holder.likeCount?.contentDescription = "monocle_item_view:like_count#$position"
            holder.likeButton?.contentDescription = "monocle_item_view:like_button#$position"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MNCItemViewHolder {
        searchItemDecorator = SearchItemDecorator(parent.context)
        // Every row is created in List display mode whatever the view type, and the shared
        // configuration is applied to it.
        return mncItemInflater.createProductItemViewHolder(parent, MNCDisplayMode.List)
            .also { configuration.applyTo(it) }
    }

    private class DiffCallback : DiffUtil.ItemCallback<MNCProduct>() {
        /**
         * Products are matched by id, so a product delivered as a new instance counts as the same
         * item and is updated in place rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: MNCProduct, newItem: MNCProduct): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: MNCProduct, newItem: MNCProduct): Boolean {
            // Content equality uses MNCProduct's equals, so a product with an unchanged id but any
            // differing field is rebound in place.
            return oldItem == newItem
        }
    }
}
