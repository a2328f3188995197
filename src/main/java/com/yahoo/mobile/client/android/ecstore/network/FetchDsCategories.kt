/*
 * Requests categories with an optional includeDraft flag and returns the API response itself
 * rather than a field of it.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun fetchDsCategories(
    includeDraft: Boolean? = null
) = run {
    val body = GraphQLBodyBuilder()
        .add("includeDraft", includeDraft)
        .build()
    GraphQLRepository.graphQLApi.getDsCategories(body)
}
