package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.MyReviews

/**
 * Loads one review of a product (with its comments) for the review detail screen; a failed load gives
 * null.
 */
class GetProductReviewDetailTask(
    private val productId: String,
    private val reviewId: String,
    taskCompletedListener: OnTaskCompletedListener<MyReviews>
) : ECAsyncTask<Void, Void, MyReviews>(taskCompletedListener) {

    override fun doInBackground(vararg params: Void): MyReviews? {
        return client.getProductSingleReview(productId, reviewId)
    }
}
