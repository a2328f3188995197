/*
 * Inflates the marketing item row without attaching it to the parent, and fills its four views
 * from a MarketingItem on each bind.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemMarketingActivityItemBinding
import com.yahoo.mobile.client.android.ecstore.models.MarketingItem

/**
 * One product of a marketing activity: its image, name, price and store.
 */
class MarketingItemViewHolder(private val binding: StoItemMarketingActivityItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoItemMarketingActivityItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    /**
     * Each view is set on every bind, so a recycled row shows this item's values rather than the
     * previous one's.
     */
    fun bindTo(item: MarketingItem) {
        binding.listitemMarketingItemImage.load(item.catImg)
        binding.marketingItemProductName.text = item.itemName
        binding.marketingItemProductPrice.text = item.itemPrice
        binding.marketingItemStoreName.text = item.storeName
    }
}
