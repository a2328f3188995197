/*
 * Fetches the trophy profile for one ecid. It builds a body holding that ecid, calls graphQLApi
 * and unwraps Result.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.TrophyProfile

internal suspend fun GraphQLRepository.getStoreTrophyProfile(ecid: String): TrophyProfile? {
    val body = GraphQLBodyBuilder()
            .add("ecid", ecid)
            .build()
    // Returns null when the response is null.
    return graphQLApi.getTrophyProfile(body)?.Result
}
