/*
 * Packs product, sort and paging arguments into a GraphQL body, fetches product Q&A with the
 * caller's cookie, and returns the Q&A part of the response.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

private suspend fun getProductQna(productId: String, sortOrder: String, start: Int?, count: Int?, cookie: String): Any? {
    val body = GraphQLBodyBuilder()
            .add("productId", productId)
            .add("sortOrder", sortOrder)
            .add("start", start)
            .add("count", count).build()
    val data = GraphQLRepository.graphQLApi.getProductQna(cookie, body)
    // A null response yields null.
    return if (data != null) data.productQna else null
}
