/*
 * Provides a RecyclerView row containing only a "see all" button. At construction, the button is
 * registered with eventHub as its one clickable view, so click handling lives outside this holder
 * and no binding method is needed.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemSeeAllButtonBinding
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

class SeeAllButtonViewHolder(private val binding: StoItemSeeAllButtonBinding) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoItemSeeAllButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    init {
        eventHub {
            setClickableViews(binding.btnSeeAll)
        }
    }
}
