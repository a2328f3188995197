/*
 * Requests products by id with the property fixed to "mall", and returns only the product part of
 * the response, or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

private suspend fun getProducts(productIds: String): Any? {
    val body = GraphQLBodyBuilder()
            .add("productIds", productIds)
            .add("property", "mall").build()
    val result = GraphQLRepository.graphQLApi.getProducts(body)
    return result?.product
}
