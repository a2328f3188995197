/*
 * Turns caller-chosen filters into a GraphQL body and returns the products field of the response,
 * or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.fetchStoreTopicProducts(
    filters: Map<String, String>
) = run {
    val bodyBuilder = GraphQLBodyBuilder()
    // Each entry is added with its key exactly as given, so the caller's map alone decides which
    // fields are sent.
    for ((key, value) in filters) {
        bodyBuilder.add(key, value)
    }
    val body = bodyBuilder.build()
    graphQLApi.getStoreTopicProducts(body)?.products
}
