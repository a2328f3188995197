/*
 * Lists bid listings in pages, with header rows and bidding, won and lost record rows. Each item's
 * own viewType drives getItemViewType, which onCreateViewHolder maps to a holder class and
 * onBindViewHolder casts back to the matching model. A list of unread notification keys, changed
 * through the add and remove methods, decides whether bidding and won rows show as unread. The
 * diff callback pairs items by view type, then compares headers by count and records by entity.
 */
package com.yahoo.mobile.client.android.ecauction.adapters

import android.util.Log
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.models.uimodel.BidListingUiModel
import com.yahoo.mobile.client.android.ecauction.ui.viewholder.BidListingViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class BidListingsPagedListAdapter(
    private val type: ECConstants.BidListingType,
    private val itemClickEventListener: BidListingViewHolder.ItemClickEventListener,
    unreadNotificationKeys: List<String>
) : PagingDataAdapter<BidListingUiModel, BidListingViewHolder>(BidListingsDiffCallback()) {

    /**
     * Mutable copy, so edits never touch the caller's list. Nothing here triggers a rebind, so a
     * change appears only when a row is next bound.
     */
    private val unreadNotificationKeys = unreadNotificationKeys.toMutableList()

    fun addUnreadNotificationKeys(key: String) {
        // Duplicates are kept: adding the same key twice needs two removals to clear it, since
        // remove drops one occurrence.
        synchronized(unreadNotificationKeys) { unreadNotificationKeys.add(key) }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item, as from a placeholder, throws instead of getting a type.
        return getItem(position)?.viewType
            ?: throw IllegalStateException("unsupported view type at position: $position")
    }

    fun removeUnreadNotificationKeys(key: String) {
        synchronized(unreadNotificationKeys) { unreadNotificationKeys.remove(key) }
    }

    override fun onBindViewHolder(holder: BidListingViewHolder, position: Int) {
        if (holder is BidListingViewHolder.BidHeaderViewHolder) {
            // Each cast relies on the item's viewType having produced this holder class; a
            // mismatch throws a ClassCastException.
            holder.bindTo(getItem(position) as BidListingUiModel.Header)
        } else if (holder is BidListingViewHolder.BiddingListingViewHolder) {
            val bidEntity = getItem(position) as BidListingUiModel.Record.Bid
            // Unread state is matched on the entity's bidListingId. Lost rows take no unread flag.
            val hasUnread = unreadNotificationKeys.contains(bidEntity.entity.bidListingId)
            holder.bindTo(bidEntity, hasUnread)
        } else if (holder is BidListingViewHolder.LostBidListingViewHolder) {
            val bidEntity = getItem(position) as BidListingUiModel.Record.Lost
            holder.bindTo(bidEntity)
        } else if (holder is BidListingViewHolder.WonBidListingViewHolder) {
            val bidEntity = getItem(position) as BidListingUiModel.Record.Won
            val hasUnread = unreadNotificationKeys.contains(bidEntity.entity.bidListingId)
            holder.bindTo(bidEntity, hasUnread)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidListingViewHolder {
        // These numbers are the viewType values read from the models in getItemViewType.
        return when (viewType) {
            0 -> {
                // header view type
                BidListingViewHolder.BidHeaderViewHolder(parent, type.descResId.string())
            }
            1 -> {
                // bidding listing view type
                BidListingViewHolder.BiddingListingViewHolder(parent, itemClickEventListener)
            }
            2 -> {
                // won listing view type
                BidListingViewHolder.WonBidListingViewHolder(parent, itemClickEventListener)
            }
            3 -> {
                // lost listing view type
                BidListingViewHolder.LostBidListingViewHolder(parent, itemClickEventListener)
            }
            else -> throw IllegalStateException("unsupported view type: $viewType")
        }
    }

    private class BidListingsDiffCallback : DiffUtil.ItemCallback<BidListingUiModel>() {
        override fun areContentsTheSame(
            oldItem: BidListingUiModel,
            newItem: BidListingUiModel
        ): Boolean {
            return if (oldItem is BidListingUiModel.Header && newItem is BidListingUiModel.Header) {
                // Headers differ only when their totalItemCount differs.
                oldItem.totalItemCount == newItem.totalItemCount
            } else if (oldItem is BidListingUiModel.Record && newItem is BidListingUiModel.Record) {
                (oldItem.entity == newItem.entity).also {
                    Log.d(TAG, "are contents the same: $it")
                }
            } else {
                // Mixed kinds, such as a header against a record, are never equal.
                false
            }
        }

        override fun areItemsTheSame(
            oldItem: BidListingUiModel,
            newItem: BidListingUiModel
        ): Boolean {
            // Any two items of the same view type count as the same item, so replacing one bidding
            // record with another is diffed through areContentsTheSame as a change.
            return oldItem.viewType == newItem.viewType
        }

        companion object {
            private const val TAG = "BidListingsDiffCallback"
        }
    }
}
