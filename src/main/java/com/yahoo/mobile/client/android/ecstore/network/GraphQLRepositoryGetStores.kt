/*
 * Sends the store id string to graphQLApi in a body under "sids" and returns the StoresData it
 * gets back.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.StoresData

/**
 * @param storeIds : store ids that separate with ','
 */
internal suspend fun GraphQLRepository.getStores(storeIds: String): StoresData? {
    // storeIds is added whole and never split, so a value such as "12,34" goes out as one field.
    val body = GraphQLBodyBuilder()
        .add("sids", storeIds)
        .build()
    return graphQLApi.getStores(body)
}
