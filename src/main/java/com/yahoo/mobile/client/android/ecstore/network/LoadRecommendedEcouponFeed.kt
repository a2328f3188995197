/*
 * Requests a recommended e-coupon feed capped by maxCount, sends the cookie beside the body, and
 * returns the result list, or null when the response or result is absent.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.ECFeedItem

internal suspend fun loadRecommendedEcouponFeed(
    maxCount: Int?,
    cookie: String?
): List<ECFeedItem?>? {
    val body = GraphQLBodyBuilder()
        .add("maxCount", maxCount)
        .build()
    return GraphQLRepository.graphQLApi.getRecommendedEcouponFeed(
        cookie,
        body
    )?.result
}
