/*
 * Builds a GraphQL body from a map of order parameters and fetches the review items for that
 * order, returning the items or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.ECItem

internal suspend fun loadReviewItemsByOrder(
    params: Map<*, *>,
    cookie: String?
): List<ECItem?>? {
    val body = GraphQLBodyBuilder().apply {
        // Each key and value is cast to String, so a non-String entry throws ClassCastException
        // before any request is sent.
        for ((key, value) in params) {
            this.add(
                key as String,
                value as String
            )
        }
    }.build()
    return GraphQLRepository.graphQLApi.getReviewItemsByOrder(
        cookie,
        body
    )?.items
}
