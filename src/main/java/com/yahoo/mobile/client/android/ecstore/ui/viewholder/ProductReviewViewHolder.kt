/*
 * Shows a product's rating bar chart and its review list in one list row, or hides the title,
 * chart and review sections together when there is no product, no reviews, or a rating of zero or
 * below. The init block registers the chart container and the show-all-reviews button as click
 * targets and the review list as a nested recycler view. The click handler can then pass a clicked
 * view id to the two isClickOn methods to find out which target was tapped. bindTo also logs a
 * display event unless the caller asks to skip it.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemProductReviewAndRatingBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ItemPageProduct
import com.yahoo.mobile.client.android.ecstore.models.MyReviews
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config

class ProductReviewViewHolder(private val binding: StoItemProductReviewAndRatingBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.run {
            config {
                eventHub.setClickableViews(
                    scoreBarChartViewContainer,
                    reviewLayout.getShowAllReviewsButton()
                )
                setNestedRecyclerViews(listOf(reviewLayout.getClickableRecycleViews()))
            }
        }
    }

    constructor(parent: ViewGroup) : this(
        StoItemProductReviewAndRatingBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    fun bindTo(itemPageProduct: ItemPageProduct?, skipLogForResumeState: Boolean) {
        val product: ECProductDetails? = itemPageProduct?.product
        val productReviews: MyReviews? = itemPageProduct?.reviews

        // A rating of zero or less counts the same as missing data, so a product with rating 0
        // hides all three sections.
        if (product == null || product.rating <= 0 || productReviews == null) {
            binding.run {
                scoreBarTitle.isVisible = false
                scoreBarChartViewContainer.isVisible = false
                reviewLayout.isVisible = false
            }
        } else {
            binding.run {
                scoreBarTitle.isVisible = true
                scoreBarChartViewContainer.isVisible = true
                reviewLayout.isVisible = true
                // The review list receives at most DEFAULT_PRODUCT_REVIEW_LIMIT (3) reviews.
                reviewLayout.updateReviewData(productReviews, DEFAULT_PRODUCT_REVIEW_LIMIT)
                scoreBarChartView.animateScore(product)
            }
            // When skipLogForResumeState is true, the row is still filled in, but no further
            // display event is logged.
            if (!skipLogForResumeState) {
                FlurryTracker.logFlurryEvent(
                    "item_rating_display",
                    ECFlurryParams()
                )
            }
        }
    }
    
    /**
     * Check if the [viewId] corresponding to clicking on score bar chart
     * @return true if it is, otherwise it's not.
     */
    fun isClickOnScoreBarChart(@IdRes viewId: Int) =
        viewId == binding.scoreBarChartViewContainer.id

    /**
     * Check if the [viewId] corresponding to clicking on show all reviews button
     * @return true if it is, otherwise it's not.
     */
    fun isClickOnShowAllReviewsButton(@IdRes viewId: Int) =
        viewId == binding.reviewLayout.getShowAllReviewsButton().id

}

/**
 * The largest number of reviews that bindTo passes to the review layout.
 */
private const val DEFAULT_PRODUCT_REVIEW_LIMIT = 3
