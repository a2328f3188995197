/*
 * Posts a product review with the cookie through the GraphQL API and returns the response's
 * review, or null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.google.gson.JsonObject

suspend fun GraphQLRepository.addProductReview(cookie: String?, body: JsonObject?)
      = graphQLApi.addProductReview(cookie, body)?.review
