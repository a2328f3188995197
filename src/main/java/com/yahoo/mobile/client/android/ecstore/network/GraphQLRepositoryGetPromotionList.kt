/*
 * Builds a paged store promotion list query and returns the promotions from the response, or null
 * when the response is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

private suspend fun getPromotionList(storeId: String, start: Int?, count: Int?, productCount: Int?, sortBy: String, audienceFilter: String): Any? {
    val body = GraphQLBodyBuilder()
            .add("sid", storeId)
            .add("start", start)
            .add("count", count)
            .add("productCount", productCount)
            .add("sortby", sortBy)
            .add("audienceFilter", audienceFilter).build()
    val data = GraphQLRepository.graphQLApi.getStorePromotionList(body)
    return if (data != null) data.promotions else null
}
