/*
 * Shows one review's detail page as an endless list that loads in two rounds. Round one loads the
 * review, fetched by id or taken from the one passed in, together with its comments. Round two
 * loads the reviewed product's details. In each round, cacheInBackground stores its results in
 * fields, and the next appendCachedData turns them into cards on the ReviewDetailDataAdapter and
 * notifies the inserted range. A null commentTotalCount selects round one and a true
 * loadReviewProduct selects round two; hasMoreData keeps loading while either is pending, and
 * onPreRefreshData rearms both.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import androidx.lifecycle.LifecycleOwner

import com.yahoo.mobile.client.android.ecstore.listener.OnProductCommentsLoadedListener
import com.yahoo.mobile.client.android.ecstore.listener.OnProductReviewLoadedListener
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.MyReviews
import com.yahoo.mobile.client.android.ecstore.models.ProductComment
import com.yahoo.mobile.client.android.ecstore.models.ProductComments
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClientAdapter
import com.yahoo.mobile.client.android.ecstore.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub

import java.lang.ref.WeakReference

internal class ReviewDetailAdapter(
        lifecycleOwner: LifecycleOwner,
        private var productReview: MyReview?,
        private val productId: String,
        private val reviewId: String,
        private val dataAdapter: ReviewDetailDataAdapter = ReviewDetailDataAdapter()
) : EndlessAdapter(lifecycleOwner, dataAdapter) {

    /**
     * Results held from cacheInBackground until appendCachedData consumes and clears them.
     */
    private var cachedReviews: MyReviews? = null
    private var cachedComments: ProductComments? = null

    /**
     * Set at the end of round one and cleared once round two appends, so round two runs once per
     * load.
     */
    @Volatile private var loadReviewProduct: Boolean = false
                                            
    /**
     * Null until round one is appended. After that it holds the comment count, starting from the
     * server total, or 0 when no comments came back.
     */
    @Volatile private var commentTotalCount: Int? = null
    @Volatile private var productDetails: ECProductDetails? = null
    @Volatile private var cityDistrictCollection : ECCityDistrictCollection? = null

    /**
     * Weak references, so the adapter does not keep listeners alive; a collected listener is
     * simply not called.
     */
    private var onProductReviewLoadedListenerRef: WeakReference<OnProductReviewLoadedListener>? = null
    private var onProductCommentsLoadedListenerRef: WeakReference<OnProductCommentsLoadedListener>? = null

    override fun cacheInBackground(): Boolean {
        val client = ECStoreClientAdapter()
        var hasContent = false

        // Round one is pending until appendCachedData sets a count.
        if (commentTotalCount == null) {
            val review = productReview
            // A review given to the constructor is wrapped as a one-item MyReviews, so
            // appendCachedData handles both sources the same way.
            if (review == null) {
                cachedReviews = client.getProductSingleReview(productId, reviewId)
            } else {
                cachedReviews = MyReviews().also {
                    it.review = mutableListOf(review)
                }
            }
            cachedComments = client.getProductComments(reviewId)
            hasContent = true
        } else if (loadReviewProduct) {
            // The city/district collection is fetched on every round two.
            cityDistrictCollection = client.getCityDistrictCollection(false)

            // productDetails is never reset, so the product is fetched only once, even across
            // refreshes.
            if (productDetails == null) {
                productDetails = client.getProductDetailsWithStoreInfo(productId)
            }
            hasContent = true
        }

        // False only when neither round is pending.
        return hasContent
    }

    override fun appendCachedData() {
        cachedReviews?.also { reviews ->
            val list = reviews.review

            if (list != null && list.isNotEmpty()) {
                // productReview is replaced by the first loaded review and the listener is told;
                // an empty or null list keeps the current value.
                productReview = list.first()
                onProductReviewLoadedListenerRef?.get()?.onProductReviewLoaded(productReview)
            }
            // Cleared so the listener is not notified again for the same result.
            cachedReviews = null
        }

        val previousCommentTotalCount = commentTotalCount
        if (previousCommentTotalCount == null) {
            cachedComments.also {
                // A null comments result counts as 0, which still ends round one.
                commentTotalCount = it?.total ?: 0
            }
            // This count is taken before any card is added, so the range below covers only the new
            // cards, inserted before the loading row. For example, 1 before and 4 after gives (0, 3).
            val itemCount = itemCount

            productReview?.also { review ->

                // Add review images card if there is at least one image
                if (!review.images.isNullOrEmpty()) {
                    val imageContainer = MyReview.ECReviewImages()
                    imageContainer.images = review.images
                    dataAdapter.addReviewImagesCard(imageContainer)
                }

                // Add review card
                dataAdapter.addReviewCard(review)
            }

            // Add review comments card
            cachedComments?.also { comments ->
                dataAdapter.addReviewCommentsCard(comments.comment)

                cachedComments = null
            }

            notifyItemRangeInserted(itemCount - 1, this.itemCount - itemCount)
            onProductCommentsLoadedListenerRef?.get()?.onProductCommentsLoaded()

            // Arms round two, so hasMoreData stays true for the product load.
            loadReviewProduct = true
        } else if (loadReviewProduct) {
            val itemCount = itemCount

            // With no product details nothing is added, and the range count below is 0.
            if (productDetails != null) {
                dataAdapter.addReviewProductCard(productDetails, cityDistrictCollection)
            }

            notifyItemRangeInserted(itemCount - 1, this.itemCount - itemCount)
            // Ends loading until the next refresh.
            loadReviewProduct = false
        }
    }

    /**
     * Rearms both rounds so the next load starts again from the review.
     */
    override fun onPreRefreshData() {
        loadReviewProduct = true
        commentTotalCount = null
    }

    override fun hasMoreData(): Boolean {
        // Example: after round one, commentTotalCount is 5 and loadReviewProduct is true, so
        // loading continues; after round two the flag is false and loading stops.
        return NetworkUtils.isNetworkAvailable() &&
                (commentTotalCount == null || loadReviewProduct)
    }
    
    /**
     * Insert a comment after Review/Reply cards.
     * 
     * @param comment comment to be inserted.
     * @return Position of inserted comment if success; otherwise, -1.
     */
    fun insertComment(comment: ProductComment?): Int {
        if (comment == null) {
            return -1
        }

        // Before round one the count is null and stays untouched. After that, the stored total and
        // the review card's reply count both rise by one, even if the insert below returns -1.
        commentTotalCount?.let { totalCount ->
            val newTotalCount = totalCount + 1
            dataAdapter.updateReplyCount(newTotalCount)
            commentTotalCount = newTotalCount
        }
        
        // The index comes from the data adapter, and that same index is passed to
        // notifyItemInserted.
        val index = dataAdapter.insertComment(comment)

        if (index != -1) {
            notifyItemInserted(index)
            return index
        }

        return -1
    }

    fun findComment(commentId: String): Int {
        return dataAdapter.findComment(commentId)
    }

    fun getData(position: Int): Any? {
        return dataAdapter.getData(position)
    }

    fun setOnProductReviewLoadedListener(listener: OnProductReviewLoadedListener) {
        this.onProductReviewLoadedListenerRef = WeakReference(listener)
    }

    fun setOnProductCommentsLoadedListener(listener: OnProductCommentsLoadedListener) {
        this.onProductCommentsLoadedListenerRef = WeakReference(listener)
    }

    /**
     * Event handlers are registered on the data adapter, which creates the holders.
     */
    fun eventHub(init: AdapterEventHub.() -> Unit) = dataAdapter.eventHub(init)

}
