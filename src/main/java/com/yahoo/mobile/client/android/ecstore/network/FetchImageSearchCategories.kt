/*
 * Requests image search categories with no body and returns them, or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

internal suspend fun fetchImageSearchCategories() = run {
    GraphQLRepository.graphQLApi.getImageSearchCategories()?.imageSearchCategories
}
