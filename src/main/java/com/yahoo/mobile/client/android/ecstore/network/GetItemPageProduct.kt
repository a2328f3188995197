/*
 * Requests item page product data through the GraphQL API with productId and property as body
 * fields, returning its result or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getItemPageProduct(productId: String, property: String) =
    GraphQLRepository.graphQLApi.getItemPageProduct(
        GraphQLBodyBuilder().add("productId", productId).add("property", property).build()
    )?.result
