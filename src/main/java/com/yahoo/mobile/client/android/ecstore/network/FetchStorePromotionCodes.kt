/*
 * Requests a store's promotion codes, sending the store id under the key sid plus property, and
 * unwraps the result field.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.fetchStorePromotionCodes(
    storeId: String,
    property: String
) = run {
    val body = GraphQLBodyBuilder()
        .add("sid", storeId)
        .add("property", property)
        .add("isShow", 1)
        .build()

    graphQLApi.getStorePromotionCodes(body)?.result
}
