/*
 * Fetches a store's promotion products by packing the store, promotion, category, sort and paging
 * arguments into one GraphQL request body and returning the product list from the response.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.ECProduct

internal suspend fun loadPromotionProducts(
    storeIds: String,
    promotionId: String?,
    categoryIds: String?,
    sortBy: String?,
    sortOrder: String?,
    start: Int?,
    count: Int?
): List<ECProduct>? {
    val body = GraphQLBodyBuilder()
        .add("storeIds", storeIds)
        .add("promotionId", promotionId)
        .add("categoryIds", categoryIds)
        .add("sortBy", sortBy)
        .add("sortOrder", sortOrder)
        .add("start", start)
        .add("count", count)
        .build()
    // A null response, result or products field yields null rather than an empty list.
    return GraphQLRepository.graphQLApi.getPromotionProducts(body)?.result?.products
}
