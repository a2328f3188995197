/*
 * Fetches shopping notes for a store, sending the store id under the key sid, and returns the
 * API's list directly.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.ECShoppingNote

internal suspend fun loadShoppingNotes(storeId: String?): List<ECShoppingNote?> {
    val body = GraphQLBodyBuilder()
        .add("sid", storeId)
        .build()
    return GraphQLRepository.graphQLApi.getShoppingNotes(body)
}
