/*
 * Shows one discovery-stream topic entry: bindTo copies a topic's floating tag, title and subtitle
 * into three text views and loads its image, and setTagBackground can recolor the tag afterwards.
 * At construction the itemView is passed to eventHub as clickable, and the secondary constructor
 * inflates the layout against the parent without attaching it.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsTopicEntryBinding
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * ViewHolder for DsTopicEntryItem in DiscoveryStream
 */
class DsTopicEntryViewHolder(private val binding: StoItemDsTopicEntryBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    constructor(parent: ViewGroup) :
        this(StoItemDsTopicEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    fun bindTo(topic: DiscoveryStreamEntries.DsTopic) {
        binding.topicEntryTag.text = topic.hotTopicFloating
        binding.topicEntryTitle.text = topic.hotTopicTitle
        // The subtitle is written into the view named as a price.
        binding.topicEntryPrice.text = topic.hotTopicSubtitle
        binding.topicEntryImage.load(topic.hotTopicImage)
    }

    /**
     * A null color keeps the tag's existing background, which on a recycled holder may still be an
     * earlier item's color; returns this so the call can follow bindTo in a chain.
     */
    fun setTagBackground(color: Int?): DsTopicEntryViewHolder = apply {
        color?.let { binding.topicEntryTag.setBackgroundColor(it) }
    }
}
