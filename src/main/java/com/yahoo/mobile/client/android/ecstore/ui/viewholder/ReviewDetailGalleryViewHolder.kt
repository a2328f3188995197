/*
 * Pages through a review's images in a ViewPager with a selection indicator and logs a tracking
 * event on each page change. The adapter is made once and attached in init. bindTo refills it only
 * when the image set differs from the last bound one, so rebinding the same review does not reset
 * the pager. lastSelectedPage holds the previous position so each swipe can be marked as forward
 * or backward. Callers can read the pager's visible area and move it vertically through the last
 * two methods.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemReviewDetailImagesBinding
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ReviewDetailGalleryAdapter

/**
 * View holder for review image galleries.
 */
class ReviewDetailGalleryViewHolder(private val binding: StoItemReviewDetailImagesBinding) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        StoItemReviewDetailImagesBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false))

    /**
     * Previous pager position; it starts at 0 and is updated after each logged selection.
     */
    private var lastSelectedPage: Int = 0
    private val imageAdapter = ReviewDetailGalleryAdapter()
    private var reviewImages: MyReview.ECReviewImages? = null

    init {
        binding.imageViewPager.enableSelectionIndicator(true)
        binding.imageViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val params = ECFlurryParams().apply {
                    // From page 1 to 2 the difference is 1, so "next"; from 3 to 1 it is -2, so
                    // "previous"; a difference of 0 also counts as "previous".
                    targetType = if (position - lastSelectedPage > 0) "next" else "previous"
                }
                FlurryTracker.logFlurryEvent("ratingdetails_picture_swipe", params)
                lastSelectedPage = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding.imageViewPager.adapter = imageAdapter
    }

    fun bindTo(reviewImages: MyReview.ECReviewImages?) {
        // The comparison uses equals, so null against null counts as the same, and a first bind
        // with null changes nothing.
        val sameImages = this.reviewImages == reviewImages
        if (!sameImages) {
            imageAdapter.clear()
            val images = reviewImages?.images
            // Null or empty images leave the adapter cleared, and it is still notified so the
            // pager shows no pages.
            if (!images.isNullOrEmpty()) {
                imageAdapter.addAll(images)
            }
            imageAdapter.notifyDataSetChanged()
            this.reviewImages = reviewImages
        }
    }

    /**
     * The result is written into the caller's rect, in the pager's own coordinates.
     */
    fun getPagerLocalVisibleRect(rect: Rect) {
        binding.imageViewPager.getLocalVisibleRect(rect)
    }

    fun setPagerY(value: Float) {
        binding.imageViewPager.y = value
    }
}
