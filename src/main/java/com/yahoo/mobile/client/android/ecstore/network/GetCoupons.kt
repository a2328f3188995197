/*
 * Loads coupons filtered by stage, sending the full account cookies with the request.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

/**
 * Cookies are read again on every call, and a null response or missing myCoupons yields null.
 */
suspend fun getCoupons(
    stageFilter: String,
    start: Int,
    count: Int,
    property: String?
) = GraphQLRepository.graphQLApi.getCoupons(
    ECAccountUtils.getFullCookies(),
    GraphQLBodyBuilder()
        .add("stageFilter", stageFilter)
        .add("start", start)
        .add("count", count)
        .add("property", property)
        .build()
)?.myCoupons
