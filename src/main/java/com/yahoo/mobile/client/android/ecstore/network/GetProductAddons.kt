/*
 * Packs the product ids and property into a GraphQL body and returns the add-on query's whole
 * response, without unwrapping any field.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun getProductAddons(
        productIds: String?,
        property: String?
) = run {
    val input = GraphQLBodyBuilder()
            .add("productIds", productIds)
            .add("property", property)
            .build()
    GraphQLRepository.graphQLApi.getProductAddons(input)
}
