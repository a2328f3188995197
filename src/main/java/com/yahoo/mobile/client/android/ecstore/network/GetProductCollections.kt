/*
 * Fetches one page of a store's product collections through the app collections query, passing the
 * cookie beside the GraphQL body rather than inside it.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun getProductCollections(
        storeId: String?,
        start: Int?,
        count: Int?,
        cookie: String?
) = run {
    val input = GraphQLBodyBuilder()
            .add("storeId", storeId)
            .add("isFavorite", 0)
            .add("start", start)
            .add("count", count)
            .build()
    val response = GraphQLRepository.graphQLApi.getAppProductCollections(cookie, input)
    // Null when the API returns no response.
    response?.collections
}
