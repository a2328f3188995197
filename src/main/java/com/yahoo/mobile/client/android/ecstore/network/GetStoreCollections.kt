/*
 * Fetches store collections with the cookie, passing start, count and showPromotionCount as
 * GraphQL variables, and returns collections.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getStoreCollections(
    start: Int? = null,
    count: Int? = null,
    showPromotionCount: String? = null,
    cookie: String
) = gqlRequest {
    // Omitted arguments stay null and are still passed to add.
    GraphQLRepository.graphQLApi.getAppStoreCollections(cookie,
        GraphQLBodyBuilder()
            .add("start", start)
            .add("count", count)
            .add("showPromotionCount", showPromotionCount)
            .build()
    )?.collections
}
