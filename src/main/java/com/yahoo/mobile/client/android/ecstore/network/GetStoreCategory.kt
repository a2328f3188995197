/*
 * Fetches one store category, sending the store id as "sid" and the category id as "cid", and
 * returns storeCategory.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getStoreCategory(
    storeId: String,
    storeCategoryId: String
) = gqlRequest {
    GraphQLRepository.graphQLApi.getStoreCategory(
        GraphQLBodyBuilder()
            .add("sid", storeId)
            .add("cid", storeCategoryId)
            .build()
    )?.storeCategory
}
