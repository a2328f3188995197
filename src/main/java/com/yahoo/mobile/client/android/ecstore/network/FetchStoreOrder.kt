/*
 * Fetches one store order by its id, sending the cookie to the API separately from the GraphQL
 * body.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.fetchStoreOrder(orderId: String, cookie: String) = run {
    val body = GraphQLBodyBuilder()
        .add("orderId", orderId)
        .build()
    // The safe call makes the result null whenever the response itself is null.
    graphQLApi.getStoreOrder(cookie, body)?.order
}
