/*
 * Binds one ranked popular product: image, rank label, title and price. The rank comes from the
 * holder's adapter position. The price views are filled from a temporary ECProduct so the shared
 * ViewUtils.setProductPrice formatting can be reused. The whole item view is registered as
 * clickable. setRankBackground returns the holder, so it can be chained after construction or
 * binding.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemDsPopularItemBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.PopularItem
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class DsPopularItemViewHolder(private val binding: StoItemDsPopularItemBinding): RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup): this(StoItemDsPopularItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(popularItem: PopularItem) {
        binding.popularItemImage.load(popularItem.imageUrl)
        // The rank is 1-based, so the item at adapter position 0 shows rank 1. While the holder is
        // unbound, bindingAdapterPosition is RecyclerView.NO_POSITION (-1), and the label would
        // read 0.
        binding.popularItemRank.text = string(R.string.sto_top_rank, bindingAdapterPosition + 1)
        binding.popularItemTitle.text = popularItem.title

        // bind product price views
        val priceProduct = ECProduct().apply {
            price = popularItem.price
            // A promo is attached only for a non-null, non-empty promotion price, so an empty
            // value is treated as no promotion and only the regular price is shown.
            popularItem.promotionPrice?.let {
                if (it.isNotEmpty()) {
                    promo = ECProduct.Promo().apply {
                        price = it
                    }
                }
            }
        }
        ViewUtils.setProductPrice(
            priceProduct,
            binding.productPriceContainer.listitemProductlistPrice,
            binding.productPriceContainer.listitemProductlistLowestPrice,
            binding.productPriceContainer.listitemProductlistPriceTag
        )
    }

    fun setRankBackground(@ColorInt color: Int?): DsPopularItemViewHolder {
        binding.popularItemRank.background.also {
            // A null color or a background that is not a GradientDrawable leaves the current
            // background unchanged, because setColor exists only on GradientDrawable.
            if (color != null && it is GradientDrawable) {
                it.setColor(color)
            }
        }
        return this
    }
}
