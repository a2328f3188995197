/*
 * Fetches the trophy profile using the full account cookies and an onlySnapshot flag sent as a
 * string body field.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getMyTrophyProfile(onlySnapshot: String) =
    GraphQLRepository.graphQLApi.getMyTrophyProflie(
        ECAccountUtils.getFullCookies(),
        GraphQLBodyBuilder().add("onlySnapshot", onlySnapshot).build()
    )?.result
