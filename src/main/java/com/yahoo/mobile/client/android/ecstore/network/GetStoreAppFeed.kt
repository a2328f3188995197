/*
 * Copies each filter entry into a GraphQL body and fetches the app feed with the cookie, returning
 * its feeds.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getStoreAppFeed(
    filters: Map<String, String>,
    cookie: String
) = gqlRequest {
    val builder = GraphQLBodyBuilder()
    // Keys pass through unchanged as variable names.
    filters.forEach {
        builder.add(it.key, it.value)
    }
    GraphQLRepository.graphQLApi.getStoreAppFeed(cookie,
        builder.build()
    )?.feeds
}
