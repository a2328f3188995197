/*
 * Builds a body from store and promotion ids, fetches the store promotion detail, and returns its
 * promotion, or null when the response is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

private suspend fun getPromotionDetail(storeId: String, promotionId: String): Any? {
    val body = GraphQLBodyBuilder()
            .add("storeId", storeId)
            .add("promotionId", promotionId).build()
    val data = GraphQLRepository.graphQLApi.getStorePromotionDetail(body)
    return if (data != null) data.promotion else null
}
