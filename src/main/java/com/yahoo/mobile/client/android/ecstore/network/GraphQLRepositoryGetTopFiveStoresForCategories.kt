/*
 * Fetches top stores for the given category ids. The ids go into the body under "l1List", and
 * cookie is passed to graphQLApi beside the body.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.CategoryTopStores

internal suspend fun GraphQLRepository.getTopFiveStoresForCategories(categoryIds: String,
        cookie: String): CategoryTopStores? {
    val body = GraphQLBodyBuilder()
            .add("l1List", categoryIds)
            .build()

    // Unwraps categoryTopStores and returns null when the response is null.
    return graphQLApi.getTopFiveStoresForCategories(cookie, body)?.categoryTopStores
}
