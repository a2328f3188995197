/*
 * Fetches vouchers matching caller-supplied filters, copying each map entry into the GraphQL body
 * and passing the cookie separately.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getMyVouchers(filters: Map<String, String>, cookie: String): Any? {
    val bodyBuilder = GraphQLBodyBuilder()
    for (filter in filters) {
        bodyBuilder.add(filter.key, filter.value)
    }
    val response = GraphQLRepository.graphQLApi.getMyVouchers(cookie, bodyBuilder.build())
    // Reads myVouchers straight off the response, unlike getMyReviews which goes through result; a
    // null response yields null.
    return response?.myVouchers
}
