/*
 * Sends the image id, property id, category ids and category level to the image search group
 * query, and returns its imageSearchGroupProducts, or null when the response is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun fetchImageSearchGroupProducts(
    imageId: String? = null,
    propertyId: String? = null,
    categoryIds: String? = null,
    categoryLevel: Int? = null
) = run {
    val body = GraphQLBodyBuilder()
        .add("imageId", imageId)
        .add("propertyId", propertyId)
        .add("categoryIds", categoryIds)
        .add("categoryLevel", categoryLevel)
        .build()
    GraphQLRepository.graphQLApi.getImageSearchGroupProducts(body)?.imageSearchGroupProducts
}
