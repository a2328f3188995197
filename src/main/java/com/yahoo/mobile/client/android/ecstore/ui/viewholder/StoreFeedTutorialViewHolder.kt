package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemStoreFeedTutorialBinding
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * The store feed's tutorial card: a picture and a close button; a tap on the close button is told
 * to the adapter's click listener for this holder (the feed removes the card).
 */
class StoreFeedTutorialViewHolder(
    private val binding: StoItemStoreFeedTutorialBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        eventHub<StoreFeedTutorialViewHolder> {
            setClickableViews(binding.btnCloseStoreFeedTutorial)
        }
        binding.storeFeedTutorialImage.loadResource(R.drawable.sto_card_newcard_store_feed)
    }

    constructor(parent: ViewGroup) : this(
        StoItemStoreFeedTutorialBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
