/*
 * Fetches discovery entries, passing three string flags as GraphQL variables and returning the
 * entries field.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

/**
 * The flags are sent as strings, and a null response yields null.
 */
suspend fun getDiscoveryEntries(
    enableBackgroundImg: String,
    unlockMaxEntryNum: String,
    includeDraft: String
) = GraphQLRepository.graphQLApi.getDiscoveryEntries(
    GraphQLBodyBuilder()
        .add("enableBackgroundImg", enableBackgroundImg)
        .add("unlockMaxEntryNum", unlockMaxEntryNum)
        .add("includeDraft", includeDraft)
        .build()
)?.entries
