/*
 * Sends each filter entry as a GraphQL body field and returns result.products, or null if the
 * response or result is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.searchProducts(filters: Map<String, String>) = graphQLApi.searchProducts(
    GraphQLBodyBuilder().apply {
        filters.onEach {
            add(it.key, it.value)
        }
    }.build()
)?.result
?.products
