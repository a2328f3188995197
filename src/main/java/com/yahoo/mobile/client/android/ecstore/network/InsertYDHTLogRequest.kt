/*
 * Wraps ydhtData in a GraphQL body flagged insert=true and returns the whole insertYDHTLog result,
 * not a field of it.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun insertYDHTLogRequest(ydhtData: String): Any? {
    val body = GraphQLBodyBuilder()
            .add("insert", true)
            .add("data", ydhtData)
            .build()
    // Cookies are fetched here at call time rather than passed in.
    val cookie = ECAccountUtils.getFullCookies()
    return GraphQLRepository.graphQLApi.insertYDHTLog(cookie, body)
}
