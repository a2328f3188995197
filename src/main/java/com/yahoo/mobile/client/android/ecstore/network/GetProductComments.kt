/*
 * Loads the comments on one review; every option except the review id is fixed, so results are
 * sorted by creation time, oldest first.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun getProductComments(reviewId: String?) = run {
    val input = GraphQLBodyBuilder()
            .add("targetType", "review")
            .add("targetId", reviewId)
            .add("sortBy", "createTime")
            .add("sortOrder", "asc")
            .add("start", 1)
            .add("count", 100)
            .add("deactivated", 0)
            .build()
    val response = GraphQLRepository.graphQLApi.getProductComments(input)
    response?.comments
}
