/*
 * Shows a topic's recommended products by passing the category list straight to its product
 * layout. config registers that layout's clickable recycler view in nestedRecyclerViews.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemTopicRecommendedProductsBinding
import com.yahoo.mobile.client.android.ecstore.models.TopicCategory
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class TopicRecommendedProductsViewHolder(private val binding: StoItemTopicRecommendedProductsBinding) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(StoItemTopicRecommendedProductsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    init {
        config {
            nestedRecyclerViews = listOf(binding.topicRecommendedProductLayout.clickableRecyclerView)
        }
    }

    /**
     * A null list is passed on unchanged, and updateProducts decides how to show it.
     */
    fun bindTo(products: List<TopicCategory>?) {
        binding.topicRecommendedProductLayout.updateProducts(products)
    }

}
