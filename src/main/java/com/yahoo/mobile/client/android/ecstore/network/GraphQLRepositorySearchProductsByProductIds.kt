/*
 * Sends productIds unchanged as the only body field and returns result.products, or null if the
 * response or result is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.searchProductsByProductIds(productIds: String) = graphQLApi.searchProductsByProductIds(
    GraphQLBodyBuilder().add(
        "productIds",
        productIds,
    ).build()
)?.result?.products
