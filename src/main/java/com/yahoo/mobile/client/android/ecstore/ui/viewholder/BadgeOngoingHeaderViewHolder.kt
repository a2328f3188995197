package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemBadgeOngoingHeaderBinding
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * The head of the ongoing badges: its "all" button is told to the adapter's click listener for
 * this holder (the badge list opens the list of all badges).
 */
class BadgeOngoingHeaderViewHolder(
    private val binding: StoItemBadgeOngoingHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        eventHub<BadgeOngoingHeaderViewHolder> {
            setClickableViews(binding.ongoingBadgeAllButton)
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemBadgeOngoingHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
