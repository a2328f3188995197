/*
 * Fetches a single product's details; both Int flags pass unchanged into the GraphQL body, and
 * only the product field of the response is returned.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun getProductDetails(
    productId: String?, property: String?,
    showLongDescription: Int,
    showRatingHistograms: Int
) = run {
    val input = GraphQLBodyBuilder()
            .add("productId", productId)
            .add("property", property)
            .add("showLongDescription", showLongDescription)
            .add("showRatingHistograms", showRatingHistograms)
            .build()
    val response = GraphQLRepository.graphQLApi.getProduct(input)
    // Null when the API gives no response, so callers must handle a missing product.
    response?.product
}
