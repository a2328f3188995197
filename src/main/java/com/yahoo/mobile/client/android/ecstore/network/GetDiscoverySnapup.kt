/*
 * Fetches the discovery snapup using one includeDraft variable, and yields null if the response is
 * null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getDiscoverySnapup(
    includeDraft: String
) = GraphQLRepository.graphQLApi.getDiscoverySnapup(
    GraphQLBodyBuilder()
        .add("includeDraft", includeDraft)
        .build()
)?.snapup
