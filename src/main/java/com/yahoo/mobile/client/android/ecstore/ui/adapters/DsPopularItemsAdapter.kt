/*
 * Feeds a RecyclerView a mixed list of popular items and an Int marker for the See All button,
 * with ListAdapter handling the diffing. getViewType maps each element to one of two view types.
 * The same mapping drives both getItemViewType and the diff callback, so an element of any other
 * type fails with an error. Popular-item holders are created without a rank background and get a
 * full bind, while See All holders only receive setData.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.models.PopularItem
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.DsPopularItemViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SeeAllButtonViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

/**
 * Items are a mix of [PopularItem] and [Integer]; an [Integer] item stands for the See All Button.
 */
class DsPopularItemsAdapter :
    ListAdapter<Any, RecyclerView.ViewHolder>(
        diffCallback
    ),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    override fun getItemViewType(position: Int): Int =
        getViewType(getItem(position))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position) ?: return
        holder.setData(position, data)

        when (holder) {
            is DsPopularItemViewHolder -> {
                // The cast holds because this holder type is created only for
                // VIEW_TYPE_POPULAR_ITEM, and getViewType gives that type only to a PopularItem.
                holder.bindTo(data as PopularItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_POPULAR_ITEM ->
                DsPopularItemViewHolder(parent)
                    .setRankBackground(null)

            VIEW_TYPE_SEE_ALL_BUTTON ->
                SeeAllButtonViewHolder(parent)

            else ->
                error("Unsupported view type $viewType")
        }.apply {
            configuration.applyTo(
                this
            )
        }
    }

    companion object {
        const val VIEW_TYPE_SEE_ALL_BUTTON = 2
        private const val VIEW_TYPE_POPULAR_ITEM = 1

        private val diffCallback = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Identity is the view type alone, so any two popular items count as the same
                // item, as do any two Int markers. A list that swaps one popular item for another
                // at a slot therefore shows up as a content change at that slot, not as a move.
                return getViewType(oldItem) == getViewType(newItem)
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return when (oldItem) {
                    is PopularItem ->
                        if (newItem is PopularItem) {
                            oldItem == newItem
                        } else {
                            // This branch pairs a popular item with a non-popular one, and
                            // DiffUtil never reaches it. DiffUtil compares contents only for items
                            // that areItemsTheSame already matched, which requires equal view
                            // types.
                            true
                        }

                    else -> true
                }
            }
        }

        private fun getViewType(data: Any) = when (data) {
            is Int ->
                VIEW_TYPE_SEE_ALL_BUTTON

            is PopularItem ->
                VIEW_TYPE_POPULAR_ITEM

            else ->
                error("Unsupported viewType of ${data::class.java.canonicalName}")
        }
    }
}
