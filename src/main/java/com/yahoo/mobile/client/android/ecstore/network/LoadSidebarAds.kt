/*
 * Fetches sidebar ads with includeDraft as the only body argument, returning the sidebarAds list,
 * or null when the response or that list is absent.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.ECSidebarAd

internal suspend fun loadSidebarAds(
    includeDraft: Boolean?
): List<ECSidebarAd?>? {
    val body = GraphQLBodyBuilder()
        .add("includeDraft", includeDraft)
        .build()
    return GraphQLRepository.graphQLApi.getSidebarAds(body)?.sidebarAds
}
