/*
 * Builds a body from the image id, property id, category ids, store id and paging start and count,
 * then returns the response's imageSearchProducts, or null when the response is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun fetchImageSearchProducts(
    imageId: String? = null,
    propertyId: String? = null,
    categoryIds: String? = null,
    storeId: String? = null,
    start: Int? = null,
    count: Int? = null
) = run {
    val body = GraphQLBodyBuilder()
        .add("imageId", imageId)
        .add("propertyId", propertyId)
        .add("categoryIds", categoryIds)
        .add("storeId", storeId)
        .add("start", start)
        .add("count", count)
        .build()
    // No cookies are passed here, so only the body goes to the API.
    GraphQLRepository.graphQLApi.getImageSearchProducts(
        body
    )?.imageSearchProducts
}
