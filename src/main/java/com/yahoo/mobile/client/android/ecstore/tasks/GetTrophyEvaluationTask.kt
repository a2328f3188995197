package com.yahoo.mobile.client.android.ecstore.tasks

import com.yahoo.mobile.client.android.ecstore.listener.OnTaskCompletedListener
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyEvaluationRequest
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.OrderProduct
import com.yahoo.mobile.client.android.ecstore.models.ProductComment
import com.yahoo.mobile.client.android.ecstore.models.TrophyEvaluation

/**
 * Async task to ask which trophy the user's new comment, or new order ratings, earn.
 */
class GetTrophyEvaluationTask private constructor(
    private val request: ECTrophyEvaluationRequest,
    listener: OnTaskCompletedListener<TrophyEvaluation>
) : ECAsyncTask<Void, Void, TrophyEvaluation>(listener) {

    constructor(productComment: ProductComment, listener: OnTaskCompletedListener<TrophyEvaluation>) :
        this(ECTrophyEvaluationRequest(productComment = productComment), listener)

    /**
     * The products go with their reviews only when both lists match one to one; the store review
     * only with the user's own one.
     */
    constructor(
        ratableProductList: List<OrderProduct>,
        productReviewList: List<MyReview>,
        myStoreReview: MyReview?,
        storeReview: MyReview?,
        listener: OnTaskCompletedListener<TrophyEvaluation>
    ) : this(
        ECTrophyEvaluationRequest(
            orderProducts = ratableProductList.takeIf { it.isNotEmpty() && it.size == productReviewList.size },
            productReviews = productReviewList.takeIf { it.isNotEmpty() && it.size == ratableProductList.size },
            myStoreReview = myStoreReview?.takeIf { storeReview != null },
            storeReview = storeReview?.takeIf { myStoreReview != null }
        ),
        listener
    )

    override fun doInBackground(vararg params: Void): TrophyEvaluation? {
        return client.getTrophyEvaluation(request)
    }
}
