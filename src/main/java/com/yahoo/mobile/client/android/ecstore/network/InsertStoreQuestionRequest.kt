/*
 * Passes the question fields and storeCrumb straight to insertStoreQuestion instead of a prebuilt
 * body, and returns the result's response field, or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

internal suspend fun insertStoreQuestionRequest(cookie: String,
                                                storeId: String,
                                                title: String,
                                                content: String,
                                                storeCrumb: String): Any? {
    return GraphQLRepository.graphQLApi.insertStoreQuestion(cookie, storeId, title, content, storeCrumb)?.response
}
