/*
 * Forwards a prebuilt JSON body and unwraps coverImage, or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.google.gson.JsonObject

suspend fun getCoverImage(body: JsonObject) = GraphQLRepository.graphQLApi.getCoverImage(
    body
)?.coverImage
