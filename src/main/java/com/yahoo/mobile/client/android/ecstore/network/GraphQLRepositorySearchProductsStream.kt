/*
 * Builds the same one-field-per-filter body as searchProducts but calls the stream endpoint,
 * returning result.products or null when the response or result is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.searchProductsStream(filters: Map<String, String>) = graphQLApi.searchProductsStream(
    GraphQLBodyBuilder().apply {
        filters.onEach {
            add(it.key, it.value)
        }
    }.build()
)?.result
?.products
