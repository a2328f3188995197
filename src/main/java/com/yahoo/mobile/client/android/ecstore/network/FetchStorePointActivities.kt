/*
 * Wraps the store id in a GraphQL body and returns the store point-activities response exactly as
 * the API gives it.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.fetchStorePointActivities(
    storeId: String
) = run {
    val body = GraphQLBodyBuilder()
        .add("storeId", storeId)
        .build()
    graphQLApi.getStorePointActivities(body)
}
