/*
 * Renders one MyReview into a list row: product image, star rating, review text, a formatted reply
 * and like count, and a photo grid capped at five thumbnails. A row is built from a binding, or by
 * inflating one against a parent, and bindTo then fills it. A null review returns at once and
 * leaves the views as they were last bound.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemPublicReviewBinding
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class PublicReviewViewHolder(private val binding: StoItemPublicReviewBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Hands the rated card container to eventHub's setClickableViews.
        eventHub {
            setClickableViews(
                binding.ratedCardContainer
            )
        }
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches item views itself.
     */
    constructor(parent: ViewGroup) : this(
        StoItemPublicReviewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    fun bindTo(productReview: MyReview?) {
        if (productReview == null) return

        binding.productImage.load(productReview.orderImageUrl)
        binding.ratingStars.setReviewPoints(productReview.rating)
        binding.ratingDescription.text = productReview.content
        binding.commentAndLikeCount.text = string(
            R.string.sto_comment_and_liked_count,
            productReview.replyCount,
            productReview.likes
        )

        // Setup Photos
        val photosInfo = productReview.images ?: listOf()
        if (photosInfo.isNotEmpty()) {
            binding.gridPhoto.apply {
                isVisible = true
                // The grid gets at most five small-size URLs, but setItemCount receives the full
                // photo count. For example, 8 photos show 5 thumbnails, and the count passed is 8.
                val photosList = photosInfo.take(MAX_IMAGE_COUNT).map { it.smallSize }
                setupGridPhotos(photosList)
                setMaxImagesNumber(MAX_IMAGE_COUNT)
                setItemCount(photosInfo.size)
            }
        } else {
            // Hides the grid so that a recycled row that once held a review with photos stops
            // showing it.
            binding.gridPhoto.isGone = true
        }
    }

    companion object {
        private const val MAX_IMAGE_COUNT = 5
    }
}
