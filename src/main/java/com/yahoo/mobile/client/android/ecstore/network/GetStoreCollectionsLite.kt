/*
 * Fetches collections through getStoreCollections with only start and count as variables and
 * returns the response's collections.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getStoreCollectionsLite(start: Int? = null, count: Int? = null, cookie: String) = gqlRequest {
    GraphQLRepository.graphQLApi.getStoreCollections(cookie,
        GraphQLBodyBuilder()
            .add("start", start)
            .add("count", count)
            .build()
    )?.collections
}
