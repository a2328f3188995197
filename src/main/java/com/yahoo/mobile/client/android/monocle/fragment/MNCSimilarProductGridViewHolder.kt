/*
 * Inflates the grid cell layout for one similar product and fills it from an MNCProduct: the
 * container, the main image, a price and a top promo image (each drawn by a presenter built from a
 * factory spec), and the like button's visibility. Both factory fields are lateinit, so they must
 * be assigned before the first bindTo, or it throws. Selection mode shows either the checkbox or
 * the like button, never both, and setIsSelected changes only the checkbox state.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresenter
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.ProductConstraintLayout

internal class MNCSimilarProductGridViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_similar_product_grid)) {
    /**
     * Assigned from outside after construction and read on every bindTo; the holder never sets
     * them itself.
     */
    internal lateinit var pricePresentSpecFactory: ProductPricePresentSpecFactory
    internal lateinit var topPromoImagePresentSpecFactory: ProductTopPromoImagePresentSpecFactory

    /**
     * All child views are looked up once, when the holder is created, so binding a recycled holder
     * does no further lookups.
     */
    private val containerView = itemView.findViewById<ProductConstraintLayout>(R.id.ymnc_similar_product_item_container)
    private val likeButton = itemView.findViewById<MNCLikeButton>(R.id.ymnc_similar_product_item_like)
    private val priceView = itemView.findViewById<TextView>(R.id.ymnc_similar_product_item_price)
    private val imageView = itemView.findViewById<MNCUriImageView>(R.id.ymnc_similar_product_item_image)
    private val topPromoImageView = itemView.findViewById<MNCUriImageView>(R.id.ymnc_similar_product_item_top_promo_image)
    private val checkbox = itemView.findViewById<MaterialButton>(R.id.ymnc_similar_product_checkbox)

    /**
     * Runs once per holder, not once per bind, so a recycled holder keeps the same clickable item
     * and like button.
     */
    init {
        eventHub {
            setClickableViews(itemView, likeButton)
        }
    }

    /**
     * A new presenter is built from a fresh spec on every call, so nothing from the previously
     * bound product carries over into the price or promo image.
     */
    fun bindTo(product: MNCProduct) {
        containerView.setData(product)

        imageView.loadImage(product.defaultImageUrl)

        pricePresentSpecFactory.create(product)
            .let(::ProductPricePresenter)
            .bindTo(priceView)

        topPromoImagePresentSpecFactory.create(product)
            .let(::ProductTopPromoImagePresenter)
            .bindTo(topPromoImageView)

        // The button is set back to VISIBLE for products that are not combo packs, because a
        // recycled holder may have hidden it for an earlier combo pack. This ignores selection
        // mode, so whichever of bindTo and setIsInSelectionMode runs last decides the like button.
        likeButton.visibility = if (product.isComboPack) GONE else VISIBLE
    }

    /**
     * Reads the button's current state; the holder keeps no copy of it.
     */
    fun isLiked(): Boolean {
        return likeButton.isLiked
    }

    /**
     * For example, true gives checkbox VISIBLE and like button GONE, while false gives the
     * reverse.
     */
    fun setIsInSelectionMode(isEnabled: Boolean) {
        checkbox.visibility = if (isEnabled) VISIBLE else GONE
        likeButton.visibility = if (isEnabled) GONE else VISIBLE
    }

    /**
     * Visibility is untouched, so a selected checkbox stays hidden until selection mode is turned
     * on.
     */
    fun setIsSelected(isSelected: Boolean) {
        checkbox.isSelected = isSelected
    }
}
