package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder
import com.yahoo.mobile.client.android.ecstore.models.StoreSubCategoryData

/**
 * @param categoryId : id of the category whose sub categories are requested
 */
internal suspend fun GraphQLRepository.getSubCategories(categoryId: String): StoreSubCategoryData? {
    // The category id goes under the key "id", and the API response is returned as is.
    val body = GraphQLBodyBuilder()
        .add("id", categoryId)
        .build()
    return graphQLApi.getSubCategories(body)
}
