/*
 * Binds one product review into a list row: author header, star rating, text, up to six image
 * thumbnails, a like button and the latest comment. The display setters configure the row and
 * return the holder so calls can be chained. They are meant to run before bindTo, because bindTo
 * reads the flags and the current visibility. Whether a review was liked is kept outside the
 * holder in a SparseBooleanArray keyed by adapter position. That lets recycled holders restore the
 * like state.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder

import com.yahoo.mobile.client.android.ecstore.util.getReviewAuthorName
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemReviewBinding
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.tasks.InsertProductReviewLikeTask
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ReviewViewHolder(private val binding: StoItemReviewBinding) : RecyclerView.ViewHolder(binding.root) {
    
    constructor(parent: ViewGroup) : this(
        StoItemReviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
    
    /**
     * Last image list handed to the grid. bindTo compares against it so the grid is rebuilt only
     * when the list changes.
     */
    private var productReviewImages: List<MyReview.ECReviewImage>? = null
    /**
     * Must be set to a non-null value through setTrackingDataForPlusButton before the like button
     * is tapped; the click handler dereferences it with !!.
     */
    private var flurryEventNameForLikeButton: String? = null
    private var splunkFromForLikeButton: String? = null
    private var isDisplayReviewImages = true
    private var isDisplayComment = true
    private var isEnableReviewClickable = true

    /**
     * Property initializers run first, so isEnableReviewClickable is still true here unless the
     * setter ran before eventHub invokes this lambda. The comment button is registered in both
     * branches.
     */
    init {
        eventHub {
            if (isEnableReviewClickable) {
                setClickableViews(
                    binding.reviewActionsContainer.btnComment,
                    binding.reviewAuthorContainer.root,
                    binding.reviewContentContainer.root,
                    binding.reviewCommentContainer.reviewCommentAuthorContainer,
                    binding.reviewCommentContainer.reviewCommentContentContainer
                )
            } else {
                setClickableViews(
                    binding.reviewActionsContainer.btnComment
                )
            }
        }
    }

    /**
     * sentUsefulMap is owned by the caller and is written by the like click handler, so it must
     * outlive this holder for liked rows to stay disabled after recycling.
     */
    fun bindTo(
        productReview: MyReview,
        sentUsefulMap: SparseBooleanArray
    ) {
        // User Image & Name
        if (binding.reviewAuthorContainer.root.visibility == View.VISIBLE) {
            with(binding.reviewAuthorContainer) {
                ViewUtils.setRatingAvatar(userAvatar, productReview.anonymous, productReview.profileImageUrl)
                userName.text = productReview.getReviewAuthorName()
                updatedTime.text = StringUtils.getRelativeTimeString(productReview.updateTimeByUser)
                // Anonymous reviews make the author header unclickable even when it was registered
                // as clickable.
                root.isClickable = !productReview.anonymous
            }
        }

        with(binding.reviewContentContainer) {
            // Star rating
            reviewStarView.setReviewPoints(productReview.rating)
            // Content
            description.text = productReview.content
            // Images
            if (isDisplayReviewImages) {
                // The local shadows the field. The field keeps the previous list for the equality
                // check, and the local is the incoming list used for visibility.
                val productReviewImages = productReview.images.let {
                    if (this@ReviewViewHolder.productReviewImages != it) {
                        this@ReviewViewHolder.productReviewImages = it
                        // A null list is treated as empty. With 9 images, only the first 6
                        // small-size URLs are passed to the grid.
                        val images = (it ?: emptyList()).take(MAX_DISPLAY_COUNT).map { it.smallSize }
                        reviewImages.setupGridPhotos(images)
                    }
                    it
                }
                // Hides the grid for null or empty lists even when setDisplayReviewImages(true)
                // made it visible earlier.
                reviewImages.isVisible = !productReviewImages.isNullOrEmpty()
            }
        }

        // Bottom controll bar
        with(binding.reviewActionsContainer) {
            // commentCount
            commentAndLikeCount.text = string(
                R.string.sto_comment_and_liked_count,
                productReview.replyCount,
                productReview.likes
            )

            // Useful button
            val plusButton = btnLike
            // The liked state is kept in sentUsefulMap by adapter position
            if (sentUsefulMap.get(bindingAdapterPosition, false)) {
                // A liked row shows the animation's final frame (progress 1) and cannot be liked
                // again.
                plusButton.isEnabled = false
                plusButton.progress = 1f
            } else {
                plusButton.isEnabled = true
                plusButton.progress = 0f
            }
            // A new listener is set on every bind. It reads bindingAdapterPosition at click time,
            // not bind time.
            plusButton.getThrottle().setOnClickListener {
                // When logged out, the handler shows a toast and returns without sending the like
                // or marking the map.
                if (ECAccountUtils.isNotLogin()) {
                    showToast(R.string.sto_please_login_first)
                    return@setOnClickListener
                }
                InsertProductReviewLikeTask().executeOnExecutor(
                    AsyncTaskCompat.THREAD_POOL_EXECUTOR,
                    productReview.id,
                    "Like"
                )
                // Only the liked flag is stored. A later rebind shows productReview.likes again,
                // not the locally incremented count.
                sentUsefulMap.put(bindingAdapterPosition, true)

                // Play the like animation and show the increased count locally
                plusButton.playAnimation()
                plusButton.isEnabled = false
                // For example, 3 replies and 10 likes becomes 3 and 11 right after the tap.
                commentAndLikeCount.text = string(
                    R.string.sto_comment_and_liked_count,
                    productReview.replyCount,
                    productReview.likes + 1
                )

                // Flurry
                val flurryEventName = flurryEventNameForLikeButton!!
                val flurryParams = ECFlurryParams().apply { linkName = "useful" }
                FlurryTracker.logFlurryEvent(flurryEventName, flurryParams)

                // Splunk
                val splunkFrom = splunkFromForLikeButton
                val splunkLabel = "like"
                SplunkTracker.logProductReviewLikeEvent(splunkLabel, splunkFrom, productReview.productId, productReview.productTitle)
            }
        }

        // When comments are disabled, the container keeps the GONE visibility set by
        // setDisplayComment.
        if (isDisplayComment) {
            val displayComment = productReview.latestComment
            with(binding.reviewCommentContainer) {
                if (displayComment != null) {
                    reviewCommentAuthorAvatar.load(
                        displayComment.commentAvatar
                    )
                    reviewCommentAuthorName.text = displayComment.commentAuthorName
                    reviewCommentContent.text = displayComment.content
                    root.visibility = View.VISIBLE
                } else {
                    root.visibility = View.GONE
                }
            }
        }
    }

    fun isClickOnCommentButton(@IdRes viewId: Int) = viewId == binding.reviewActionsContainer.btnComment.id

    fun isClickOnAuthor(@IdRes viewId: Int) = viewId == binding.reviewAuthorContainer.root.id

    fun isClickOnContent(@IdRes viewId: Int) = viewId == binding.reviewContentContainer.root.id

    fun isClickOnCommentAuthor(@IdRes viewId: Int) = viewId == binding.reviewCommentContainer.reviewCommentAuthorContainer.id

    fun isClickOnCommentContent(@IdRes viewId: Int) = viewId == binding.reviewCommentContainer.reviewCommentContentContainer.id

    ///////////////////////////////////////////////////////////////////////////
    // Display Options
    ///////////////////////////////////////////////////////////////////////////

    fun setDisplayReviewImages(visible: Boolean): ReviewViewHolder {
        isDisplayReviewImages = visible
        binding.reviewContentContainer.reviewImages.isVisible = visible
        return this
    }

    fun setDisplayComment(visible: Boolean): ReviewViewHolder {
        isDisplayComment = visible
        with(binding.reviewCommentContainer) {
            root.visibility = if (visible) View.VISIBLE else View.GONE
        }
        return this
    }

    /**
     * Affects only which views the eventHub block registers, and only if it runs before that block
     * reads the flag.
     */
    fun setEnableReviewClickable(clickable: Boolean): ReviewViewHolder {
        isEnableReviewClickable = clickable
        return this
    }

    fun setDisplayUserInfo(visible: Boolean): ReviewViewHolder {
        binding.reviewAuthorContainer.root.isVisible = visible
        return this
    }

    fun setDescriptionMaxLines(maxLines: Int): ReviewViewHolder {
        binding.reviewContentContainer.description.maxLines = maxLines
        return this
    }

    /**
     * The Flurry event name must be non-null for the like click; the Splunk value may be null and
     * is passed through as is.
     */
    fun setTrackingDataForPlusButton(flurryEvent: String?, splunkFrom: String?): ReviewViewHolder {
        flurryEventNameForLikeButton = flurryEvent
        splunkFromForLikeButton = splunkFrom
        return this
    }

    companion object {
        /**
         * Upper bound on thumbnails passed to the image grid per review.
         */
        private const val MAX_DISPLAY_COUNT = 6
    }
}
