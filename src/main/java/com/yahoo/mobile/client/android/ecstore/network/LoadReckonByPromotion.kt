/*
 * Asks the GraphQL API to reckon a promotion for a store's chosen products, specs and quantities,
 * and returns that result only when it carries a reckon result.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.ECReckonResult

internal suspend fun loadReckonByPromotion(
    storeId: String,
    promotionId: String?,
    productIds: String?,
    specIds: String?,
    quantities: String?
): ECReckonResult? {
    val body = GraphQLBodyBuilder()
        .add("storeId", storeId)
        .add("promotionId", promotionId)
        .add("productIds", productIds)
        .add("specIds", specIds)
        .add("quantities", quantities)
        .build()

    val response = GraphQLRepository.graphQLApi.getReckonByPromotions(body)
    val result = response?.result
    // A missing response, result or reckonResult all become null, so callers never receive a
    // result without reckonResult.
    return if (result?.reckonResult != null) {
        result.apply {
            // Runs on the same object that is returned, so the caller gets it with reached deals
            // already set.
            setIsReachedDeals()
        }
    } else {
        null
    }
}
