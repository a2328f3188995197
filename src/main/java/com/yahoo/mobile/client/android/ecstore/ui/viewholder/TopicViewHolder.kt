/*
 * Shows one topic as a small image with its app name, and registers the root view as clickable
 * through eventHub when the holder is created.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemTopicBinding
import com.yahoo.mobile.client.android.ecstore.models.Topic
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * ViewHolder for a Topic item.
 */
class TopicViewHolder(private val binding: StoItemTopicBinding) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(StoItemTopicBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    init {
        eventHub {
            setClickableViews(binding.root)
        }
    }

    /**
     * Loads imageSmall rather than image, and sets the name on every bind so a recycled row keeps
     * no stale text.
     */
    fun bindTo(topic: Topic) {
        binding.topicImage.load(topic.imageSmall)
        binding.topicName.text = topic.appName
    }

}
