/*
 * Asks for interested categories at a required category level and returns interestedCategories, or
 * null when the response is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun fetchInterestedCategories(
    categoryLevel: Int,
    cookie: String? = null
) = run {
    val body = GraphQLBodyBuilder()
        .add("categoryLevel", categoryLevel)
        .build()
    // The optional cookie is passed to the API as given.
    GraphQLRepository.graphQLApi.getInterestedCategories(
        cookie,
        body
    )?.interestedCategories
}
