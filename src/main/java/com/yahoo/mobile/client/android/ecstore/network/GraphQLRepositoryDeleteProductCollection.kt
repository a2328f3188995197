/*
 * Deletes a product collection with the caller's cookie and returns the response field, or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.google.gson.JsonObject

suspend fun GraphQLRepository.deleteProductCollection(cookie: String?, body: JsonObject?)
        = graphQLApi.deleteProductCollection(cookie, body)?.response
