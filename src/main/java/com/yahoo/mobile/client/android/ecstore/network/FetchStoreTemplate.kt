/*
 * Looks up a store template with the store id sent under the key sid, returning storeTemplate or
 * null when the response is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.fetchStoreTemplate(
    storeId: String,
    property: String
) = run {
    val body = GraphQLBodyBuilder()
        .add("sid", storeId)
        .add("property", property)
        .build()

    graphQLApi.getStoreTemplate(body)?.storeTemplate
}
