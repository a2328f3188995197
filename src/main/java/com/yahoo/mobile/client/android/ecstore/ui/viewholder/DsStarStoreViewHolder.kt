/*
 * Shows a single star-store tile. The whole item view is passed to the event hub as clickable when
 * the holder is created. bindViewHolder then loads the tile's icon and fills its two lines of text
 * from the same DsStarStore.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsStarStoreBinding
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

class DsStarStoreViewHolder(private val binding: StoItemDsStarStoreBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        eventHub {
            // The entire row is registered, not just the icon or the text.
            setClickableViews(itemView)
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsStarStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bindViewHolder(store: DiscoveryStreamEntries.DsStarStore) {
        binding.starStoreIcon.load(store.starIcon)
        // Both lines are assigned on every bind, so a reused tile never keeps the previous store's
        // wording.
        binding.starStore1stLineWord.text = store.starWording1
        binding.starStore2ndLineWord.text = store.starWording2
    }
}
