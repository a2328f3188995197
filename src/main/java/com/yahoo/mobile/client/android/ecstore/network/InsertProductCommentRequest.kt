/*
 * Posts the comment body and returns the result's comment field, or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.google.gson.JsonObject

internal suspend fun insertProductCommentRequest(cookie: String, body: JsonObject): Any? {
    return GraphQLRepository.graphQLApi.insertProductComment(cookie, body)?.comment
}
