/*
 * Builds the same body as the store collections lookup, fixed isFavorite of 0 included, but sends
 * it to getProductCollections instead of the app variant.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun getProductCollectionsLite(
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
    val response = GraphQLRepository.graphQLApi.getProductCollections(cookie, input)
    // Returns only the collections field, or null when no response arrives.
    response?.collections
}
