package com.yahoo.mobile.client.android.ecstore.models

/**
 * What the user has just rated or commented, sent as JSON so that the server tells which trophy it
 * earns: a comment on a review, or the products of an order with their reviews (in the same order)
 * and the store review with the user's own one.
 */
data class ECTrophyEvaluationRequest(
    val productComment: ProductComment? = null,
    val orderProducts: List<OrderProduct>? = null,
    val productReviews: List<MyReview>? = null,
    val myStoreReview: MyReview? = null,
    val storeReview: MyReview? = null
) : ECDataModel()
