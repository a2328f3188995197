/*
 * Sends jsonData and storeCrumb for trophy evaluation with the cookies from
 * ECAccountUtils.getFullCookies, then unwraps result.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

/**
 * The cookies are read afresh on every call and are not stored.
 */
internal suspend fun GraphQLRepository.getTrophyEvaluation(jsonData: String, storeCrumb: String) =
    graphQLApi.getTrophyEvaluation(ECAccountUtils.getFullCookies(), GraphQLBodyBuilder()
        .add("jsonData", jsonData)
        .add("storeCrumb", storeCrumb)
        .build())?.result
