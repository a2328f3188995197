/*
 * Posts the cart-item body and returns the result's response field, or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.google.gson.JsonObject

internal suspend fun insertCartItemRequest(cookie: String, body: JsonObject): Any? {
    return GraphQLRepository.graphQLApi.insertCartItem(cookie, body)?.response
}
