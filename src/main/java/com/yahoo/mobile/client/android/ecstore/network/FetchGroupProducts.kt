/*
 * Adds each filter entry to the body under its own key and value, then returns the response's
 * groups, or null when the response is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun fetchGroupProducts(
    filters: Map<String, String>
) = run {
    val gsonBodyBuilder = GraphQLBodyBuilder()
    for (query in filters) {
        gsonBodyBuilder.add(query.key, query.value)
    }
    val body = gsonBodyBuilder.build()
    GraphQLRepository.graphQLApi.getGroupProducts(body)?.groups
}
