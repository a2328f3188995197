/*
 * Posts a reaction and returns only its id, or null when the response or reaction is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.google.gson.JsonObject

suspend fun GraphQLRepository.addReaction(cookie: String?, body: JsonObject?)
      = graphQLApi.addReaction(cookie, body)?.reaction?.id
