/*
 * Requests stores recommended for the user, with count and includeDraft in the GraphQL body and
 * the cookie passed separately, and returns the API's non-null store list directly.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.ECStore

internal suspend fun loadRecommendedL2ByUser(
    count: Int?,
    includeDraft: String?,
    cookie: String?
): List<ECStore> {
    val body = GraphQLBodyBuilder()
        .add("count", count)
        .add("includeDraft", includeDraft)
        .build()
    return GraphQLRepository.graphQLApi.getRecommendedL2ByUser(
        cookie,
        body
    )
}
