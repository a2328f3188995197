/*
 * Requests browsed subcategories with the caller's cookie and returns the raw API response without
 * unwrapping a field.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.getBrowsedSubCategories(categoryLevel: Int?, count: Int?, cookie: String?) = run {
    // Both categoryLevel and count are nullable and reach the builder as given.
    val body = GraphQLBodyBuilder()
        .add("categoryLevel", categoryLevel)
        .add("count", count)
    .build()
    graphQLApi.getBrowsedSubCategories(cookie, body)
}
