package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsEntryBinding
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

/**
 * One shortcut of the entries card: its icon and wording (in the entry's text colour when it has a valid
 * one); the whole item is clickable.
 */
class DsEntryViewHolder(private val binding: StoItemDsEntryBinding) : RecyclerView.ViewHolder(binding.root) {

    private val defaultTextColor = binding.entryName.currentTextColor

    init {
        config {
            eventHub.setClickableViews(itemView)
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemDsEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    fun bindTo(entry: DiscoveryStreamEntries.DsEntry) {
        binding.entryIcon.load(entry.dsIcon)
        binding.entryName.text = entry.dsWording
        val color = entry.txtColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        binding.entryName.setTextColor(color ?: defaultTextColor)
    }
}
