/*
 * Posts a store review and returns the whole GraphQL API response unchanged.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.google.gson.JsonObject

suspend fun GraphQLRepository.addStoreReview(cookie: String?, body: JsonObject?)
      = graphQLApi.addStoreReview(cookie, body)
