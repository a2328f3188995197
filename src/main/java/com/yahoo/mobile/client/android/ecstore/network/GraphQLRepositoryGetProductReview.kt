/*
 * Copies every filter entry into a GraphQL body, requests product reviews with the cookie, and
 * returns the nested review list.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

private suspend fun getProductReview(filters: Map<String, String>, cookie: String): Any? {
    val builder = GraphQLBodyBuilder()
    for ((key, value) in filters) {
        builder.add(key, value)
    }
    // A null response or result yields null.
    return (GraphQLRepository.graphQLApi.getProductReview(cookie, builder.build()))?.result?.reviews
}
