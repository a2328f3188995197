/*
 * Requests the L1 subcategories of a category, sending the category id under the key "id"; a null
 * response yields null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getL1SubCategories(categoryId: String) =
    GraphQLRepository.graphQLApi.getL1SubCategories(GraphQLBodyBuilder().add("id", categoryId).build())?.l1SubCategories
