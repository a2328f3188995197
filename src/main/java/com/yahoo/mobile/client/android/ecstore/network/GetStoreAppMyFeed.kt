/*
 * Copies each parameter entry into a GraphQL body and calls getStoreAppMyFeed with the cookie,
 * returning its feeds.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getStoreAppMyFeed(
    params: Map<String, String>,
    cookie: String
) = gqlRequest {
    val builder = GraphQLBodyBuilder()
    // An empty map adds no variables.
    params.forEach {
        builder.add(it.key, it.value)
    }
    GraphQLRepository.graphQLApi.getStoreAppMyFeed(cookie,
        builder.build()
    )?.feeds
}
