/*
 * Fetches Ds banners for a data key and module id.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

/**
 * Returns the whole API response instead of unwrapping a single field as the other fetchers do.
 */
suspend fun getDsBanners(
    dataKey: String,
    moduleId: String,
    includeDraft: String
) = GraphQLRepository.graphQLApi.getDsBanners(
    GraphQLBodyBuilder()
        .add("dataKey", dataKey)
        .add("moduleId", moduleId)
        .add("includeDraft", includeDraft)
        .build()
)
