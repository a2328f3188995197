/*
 * Builds a GraphQL body from the store id, activity status, property and paging start and count,
 * then asks for the store's coupon activity list and returns its storeCoupons, or null when the
 * response is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.account.getFullCookies
import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.StoreCoupons

internal suspend fun fetchEcouponActivityList(
    storeId: String? = null,
    activityStatus: String? = null,
    property: String? = null,
    start: Int? = null,
    count: Int? = null
): StoreCoupons? {
    val body = GraphQLBodyBuilder()
        .add("sid", storeId)
        .add("activityStatus", activityStatus)
        .add("property", property)
        .add("start", start)
        .add("count", count)
        .build()
    // The account's full cookies are sent alongside the body.
    return GraphQLRepository.graphQLApi.getStoreEcouponActivityList(
        getFullCookies(),
        body
    )?.storeCoupons
}
