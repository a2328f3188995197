/*
 * Looks up stores by imUUIDs, sends showProducts as 1 or 0 with property fixed to "mall", and
 * unwraps stores.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun GraphQLRepository.getStoresByIMUUID(imUUIDs: String, showProducts: Boolean) =
    graphQLApi.getStoresByIMUUID(GraphQLBodyBuilder()
        .add("imUUIDs", imUUIDs)
        .add("showProducts", if (showProducts) 1 else 0)
        .add("property", "mall")
        .build())?.stores
