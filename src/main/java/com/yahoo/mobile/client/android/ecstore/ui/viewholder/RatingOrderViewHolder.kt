/*
 * Binds one CartOrderItem into an order-rating row: a store header, the transaction id, a grid of
 * up to six item photos, and either an unrated-item count or a rating-complete summary. Whether
 * any item lacks a reviewId decides which of the two groups is shown and which label the rating
 * button gets. The helpers at the end compare a clicked view id with the two views registered
 * through eventHub in init, and read back the button label that bindTo set.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemRatingOrderBinding
import com.yahoo.mobile.client.android.ecstore.models.CartOrderItem
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class RatingOrderViewHolder(private val binding: StoItemRatingOrderBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        eventHub {
            setClickableViews(
                binding.orderContent,
                binding.storeInfoContainer
            )
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemRatingOrderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    fun bindTo(orderItem: CartOrderItem) {
        val store = orderItem.store
        val storeIconUrl = store?.iconUrl
        // A null store or a null or empty icon URL falls back to a bundled default drawable.
        if (storeIconUrl.isNullOrEmpty()) {
            binding.storeIcon.loadResource(com.yahoo.mobile.client.android.ecstore.core.R.drawable.sto_icon_store_default_fuji)
        } else {
            binding.storeIcon.load(storeIconUrl)
        }
        // Name and rating are only written when a store exists; otherwise these views keep their
        // earlier text.
        store?.let {
            binding.storeName.text = it.storeName
            binding.storeRating.text = it.ratingAvg
        }

        binding.transactionId.text = string(
            com.yahoo.mobile.client.android.ecstore.core.R.string.sto_transaction_id,
            orderItem.transactionId
        )

        val itemsList = orderItem.items ?: listOf()

        // Items without an imageUrl are skipped before six are taken, so the grid can show fewer
        // photos than there are items. setItemCount then gets the photo count, not the item count.
        val imagesUrls = itemsList.mapNotNull { it.imageUrl }.take(6) // show 6 photos
        // An item counts as unrated when its reviewId is null or empty. For example, 4 items with
        // 1 reviewed gives 3.
        val unratedProductCount = itemsList.count { it.reviewId.isNullOrEmpty() }

        // An empty list leaves the grid untouched here. Its unrated count is 0, so the branch
        // below hides the grid and shows a complete count of 0.
        if (itemsList.isNotEmpty()) {
            binding.gridPhoto.setupGridPhotos(imagesUrls)
            binding.gridPhoto.setItemCount(imagesUrls.size)
            binding.gridPhoto.setMaxImagesNumber(6)
        }

        binding.unratedCount.text = string(
            com.yahoo.mobile.client.android.ecstore.core.R.string.sto_unrated_item_count,
            unratedProductCount
        )

        // Each branch sets visibility in both directions, so a recycled row switches cleanly
        // between the complete and the pending state.
        if (unratedProductCount == 0) {
            binding.ratingButton.setText(com.yahoo.mobile.client.android.ecstore.core.R.string.sto_rating_order_view)
            binding.gridPhoto.isGone = true
            binding.unratedCount.isGone = true
            binding.ratingCompleteContainer.isVisible = true
            binding.ratingCompleteCount.text = string(
                com.yahoo.mobile.client.android.ecstore.core.R.string.sto_rating_complete_count,
                itemsList.size
            )
        } else {
            binding.ratingButton.setText(com.yahoo.mobile.client.android.ecstore.core.R.string.sto_rating_order_edit)
            binding.gridPhoto.isVisible = true
            binding.unratedCount.isVisible = true
            binding.ratingCompleteContainer.isGone = true
        }
    }

    /**
     * The text reflects which branch bindTo last took.
     */
    fun getRatingButtonText() = binding.ratingButton.text.toString()

    /**
     * True only for the order content view, one of the two views registered in init.
     */
    fun isClickedOnOrderContent(@IdRes viewId: Int) = (viewId == binding.orderContent.id)

    /**
     * True only for the store info container, the other view registered in init.
     */
    fun isClickedOnStoreInfo(@IdRes viewId: Int) = (viewId == binding.storeInfoContainer.id)
}
