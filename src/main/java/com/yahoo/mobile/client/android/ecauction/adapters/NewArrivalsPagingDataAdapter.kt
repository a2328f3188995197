package com.yahoo.mobile.client.android.ecauction.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucListitemNewArrivalsFromFavoriteSellersBinding
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractLikeEventDelegate
import com.yahoo.mobile.client.android.ecauction.models.ECHit
import com.yahoo.mobile.client.android.ecauction.models.LikeEventPayload
import com.yahoo.mobile.client.android.ecauction.models.uimodel.NewArrivalUiModel
import com.yahoo.mobile.client.android.ecauction.ui.NewArrivalItemViewHolder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import java.util.concurrent.ConcurrentHashMap

/**
 * avatarMap is shared by every holder this adapter creates. activityProvider is called once per
 * holder creation.
 */
class NewArrivalsPagingDataAdapter(
    private val avatarMap: ConcurrentHashMap<String, String>,
    private val likeEventListener: AbstractLikeEventDelegate.OnLikeEventListener<ECHit>,
    private val activityProvider: () -> FragmentActivity
) : PagingDataAdapter<NewArrivalUiModel, NewArrivalItemViewHolder>(DiffCallback()),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * Consumes a like event payload to update the UI after a like/unlike action.
     * 
     * Searches through the current adapter items to find the item with matching listingId,
     * updates its likeCount with the value from the event payload, and notifies the adapter
     * to update only that specific item.
     * 
     * @param payload The payload containing the listingId and updated likeCount
     */
    fun consumeLikeEvent(payload: LikeEventPayload) {
        // Only update if we have a valid (non-negative) like count
        val newLikeCount = payload.likeCount?.takeIf { it >= 0 } ?: return
        
        // Search for the item in the adapter's current items
        for (position in 0 until itemCount) {
            // peek reads without triggering page loads, unlike getItem. It returns null for
            // placeholders, and those rows are skipped.
            val item = peek(position)?.item
            
            // If we found the item with matching listingId, update it
            if (item != null && item.id == payload.listingId) {
                // The count is written onto the existing object, and notifyItemChanged rebinds
                // from it. Only the first row with a matching listingId is updated. A null or
                // negative count returns before any row is touched.
                item.likeCount = newLikeCount
                
                // Notify the adapter that this specific item has changed
                notifyItemChanged(position)
                
                // We found and updated the item, no need to continue searching
                break
            }
        }
    }

    override fun onBindViewHolder(holder: NewArrivalItemViewHolder, position: Int) {
        // A null placeholder leaves the holder showing whatever it was last bound to.
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewArrivalItemViewHolder {
        val binding = AucListitemNewArrivalsFromFavoriteSellersBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val viewHolder = NewArrivalItemViewHolder(binding, avatarMap, activityProvider(), likeEventListener)
        getConfiguration().applyTo(viewHolder)
        return viewHolder
    }

    private class DiffCallback : DiffUtil.ItemCallback<NewArrivalUiModel>() {
        override fun areItemsTheSame(oldItem: NewArrivalUiModel, newItem: NewArrivalUiModel): Boolean {
            // Identity and content equality are left to the model's own isSameItem and
            // hasSameContent.
            return oldItem.isSameItem(newItem)
        }

        override fun areContentsTheSame(oldItem: NewArrivalUiModel, newItem: NewArrivalUiModel): Boolean {
            return oldItem.hasSameContent(newItem)
        }
    }
}
