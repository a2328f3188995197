/*
 * Wraps the inflated product-leaderboard item as a RecyclerView row. The secondary constructor
 * inflates the binding without attaching it to the parent, which RecyclerView needs. init
 * registers the layout's inner clickable RecyclerView as a nested list through config. bindTo
 * passes a title and a product list to that layout.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui.productleaderboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperItemProductLeaderboardBinding
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class ProductLeaderboardViewHolder(
    private val binding: EcsuperItemProductLeaderboardBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        config {
            nestedRecyclerViews = listOf(binding.productLeaderboardLayout.clickableNestedRecyclerView)
        }
    }

    fun bindTo(title: String, products: List<MNCProduct>) {
        with(binding.productLeaderboardLayout) {
            setTitle(title)
            setProducts(products)
        }
    }

    constructor(parent: ViewGroup) : this(EcsuperItemProductLeaderboardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
