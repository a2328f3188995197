/*
 * Builds a GraphQL request body from the product ids and a property, then returns the API's
 * freebies response as is.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

private suspend fun getProductFreebies(productIds: String, property: String): Any? {
    val body = GraphQLBodyBuilder()
            .add("productIds", productIds)
            .add("property", property).build()
    return GraphQLRepository.graphQLApi.getProductFreebies(body)
}
