/*
 * Fetches reviews matching caller-supplied filters, copying each map entry into the GraphQL body
 * and passing the cookie separately.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getMyReviews(filters: Map<String, String>, cookie: String): Any? {
    val bodyBuilder = GraphQLBodyBuilder()
    // Entries are added in map iteration order; an empty map adds nothing before build.
    for (filter in filters) {
        bodyBuilder.add(filter.key, filter.value)
    }
    val response = GraphQLRepository.graphQLApi.getMyReviews(cookie, bodyBuilder.build())
    // A null response or null result yields null; the Any? return type leaves casting to callers.
    return response?.result?.reviews
}
