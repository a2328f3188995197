/*
 * Inserts several cart items in one API call and returns the response field, or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.google.gson.JsonObject

suspend fun GraphQLRepository.batchInsertCartItem(cookie: String?, body: JsonObject?)
        = graphQLApi.batchInsertCartItem(cookie, body)?.response
