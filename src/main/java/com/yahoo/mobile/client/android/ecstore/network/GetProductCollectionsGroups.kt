/*
 * Requests a page of collection groups, with start and count in the GraphQL body and the cookie
 * passed as its own argument.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun getProductCollectionsGroups(
    start: Int?,
    count: Int?,
    cookie: String?
) = run {
    val input = GraphQLBodyBuilder()
            .add("start", start)
            .add("count", count)
            .build()
    val response = GraphQLRepository.graphQLApi.getProductCollectionGroups(cookie, input)
    // Yields null if the call returns no response.
    response?.collections
}
