/*
 * Fetches brand promotions from the GraphQL API, sending no cookie.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.getBrandsPromo(includeDraft: String) = run {
    // includeDraft is the only variable, and the result is dsBrands, or null if the response is
    // null.
    val body = GraphQLBodyBuilder()
            .add("includeDraft", includeDraft)
            .build()
    graphQLApi.getBrandsPromo(body)?.dsBrands
}
