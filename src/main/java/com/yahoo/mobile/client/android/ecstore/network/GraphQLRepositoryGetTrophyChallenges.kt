/*
 * Fetches trophy challenges of the given type and unwraps result, giving null on a null response.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun GraphQLRepository.getTrophyChallenges(type: String) =
        graphQLApi.getTrophyChallenges(GraphQLBodyBuilder().add("type", type).build())?.result
