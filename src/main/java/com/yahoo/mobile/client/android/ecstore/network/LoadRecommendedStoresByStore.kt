/*
 * Requests stores recommended for a given store, with storeId and count in the body and the cookie
 * passed separately, and returns the API's non-null list unchanged.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.ECStore

internal suspend fun loadRecommendedStoresByStore(
    storeId: String,
    count: Int?,
    cookie: String?
): List<ECStore> {
    val body = GraphQLBodyBuilder()
        .add("storeId", storeId)
        .add("count", count)
        .build()
    return GraphQLRepository.graphQLApi.getRecommendedStoresByStore(
        cookie,
        body
    )
}
