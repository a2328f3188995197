/*
 * Fetches one category by id through the GraphQL API, returning its category field, or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getCategory(categoryId: String) = GraphQLRepository.graphQLApi.getCategory(
    GraphQLBodyBuilder()
        .add("id", categoryId)
        .build()
)?.category
