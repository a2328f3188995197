/*
 * Shows a product card in the product Q&A list by embedding a SmallProductViewHolder inside this
 * row's root layout and forwarding binding to it. The inner holder's item view and add-to-cart
 * button are the views handed to eventHub as clickable.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductQnaProductInfoBinding
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECProductQnaAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

class QnaProductViewHolder(binding: StoItemProductQnaProductInfoBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Built with binding.root as its parent. The init block below then adds its itemView to that
     * root, which works because property initializers and init blocks run in declaration order.
     */
    private val wrappedViewHolder = SmallProductViewHolder(binding.root)

    init {
        binding.root.addView(wrappedViewHolder.itemView)
        eventHub {
            setClickableViews(
                wrappedViewHolder.itemView,
                wrappedViewHolder.getAddToCartButton()
            )
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemProductQnaProductInfoBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    fun bindTo(data: ECProductQnaAdapter.ProductQnaCards.ProductInfo) {
        // The third and fifth arguments are fixed to false. The fourth is true only when the
        // product has a store, and the action is always add-to-cart.
        wrappedViewHolder.bindTo(
            data.productDetails,
            data.cityDistrictCollection,
            false,
            data.productDetails.store != null,
            false,
            ProductViewHolder.ActionType.ADD_TO_CART
        )
    }
}
