/*
 * Fetches a store by sending its id as the "sid" GraphQL variable and returns the response's store
 * field.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getStore(storeId: String) = gqlRequest {
    GraphQLRepository.graphQLApi.getStore(
        GraphQLBodyBuilder()
            .add("sid", storeId)
            .build()
    )?.store
}
