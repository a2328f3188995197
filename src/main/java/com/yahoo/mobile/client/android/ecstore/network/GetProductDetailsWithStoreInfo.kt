/*
 * Takes the same inputs as the plain product details lookup but sends them to getProductDetails
 * instead of getProduct, returning only the product field.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun getProductDetailsWithStoreInfo(
        productId: String?,
        property: String?,
        showLongDescription: Int,
        showRatingHistograms: Int,
) = run {
    // The query variable for the rating histograms is named "showRating"
    val input = GraphQLBodyBuilder()
            .add("productId", productId)
            .add("property", property)
            .add("showLongDescription", showLongDescription)
            .add("showRating", showRatingHistograms)
            .build()
    // Renaming the Kotlin parameter does not change the request, since the query variable name is
    // the string given above.
    val response = GraphQLRepository.graphQLApi.getProductDetails(input)
    // Null when no response arrives.
    response?.product
}
