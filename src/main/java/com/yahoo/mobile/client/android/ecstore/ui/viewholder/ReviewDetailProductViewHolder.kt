/*
 * Shows the product on a review detail page by wrapping a SmallProductViewHolder and adding its
 * item view to this holder's root. Clicks on the wrapped item view and on its add-to-cart button
 * both go to the event hub. isClickOnAddToCartButton lets a handler tell those two sources apart
 * by view id.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemReviewDetailProductBinding
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

/**
 * A [RecyclerView.ViewHolder] for displaying a product on the review detail page.
 */
class ReviewDetailProductViewHolder(binding: StoItemReviewDetailProductBinding) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoItemReviewDetailProductBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
    )

    /**
     * Built with this holder's root; init then adds its itemView to that same root.
     */
    private val wrappedViewHolder: SmallProductViewHolder = SmallProductViewHolder(binding.root)

    init {
        binding.root.addView(wrappedViewHolder.itemView)
        eventHub {
            setClickableViews(wrappedViewHolder.itemView, wrappedViewHolder.getAddToCartButton())
        }
    }

    /**
     * Of the fixed arguments passed on, only the fourth changes: it is true when the product
     * details carry a store. The action type is always ADD_TO_CART.
     */
    fun bindTo(productDetails: ECProductDetails, cityDistrictCollection: ECCityDistrictCollection?) {
        wrappedViewHolder.bindTo(productDetails,
            cityDistrictCollection,
            false,
            productDetails.store != null,
            false,
            ProductViewHolder.ActionType.ADD_TO_CART)
    }

    /**
     * The wrapped holder does the check, since the button belongs to its layout.
     */
    fun isClickOnAddToCartButton(@IdRes viewId: Int): Boolean {
        return wrappedViewHolder.isClickOnAddToCartButton(viewId)
    }
}
