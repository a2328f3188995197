/*
 * Fetches trophy challenges filtered by status and type and ordered by orderBy and sortOrder,
 * reading the full account cookies at call time instead of taking a cookie parameter.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getMyTrophyChallenges(status: String, orderBy: String, sortOrder: String, type: String) =
    GraphQLRepository.graphQLApi.getMyTrophyChallenges(
        ECAccountUtils.getFullCookies(),
        GraphQLBodyBuilder().add("status", status).add("orderBy", orderBy)
            .add("sortOrder", sortOrder).add("type", type).build()
    )?.result
