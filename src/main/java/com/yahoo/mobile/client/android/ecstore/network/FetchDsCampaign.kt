/*
 * Requests the campaign with an optional includeDraft flag and returns the response's campaign, or
 * null when the response is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun fetchDsCampaign(
    includeDraft: Boolean? = null
) = run {
    val body = GraphQLBodyBuilder()
        .add("includeDraft", includeDraft)
        .build()
    GraphQLRepository.graphQLApi.getDsCampaign(body)?.campaign
}
