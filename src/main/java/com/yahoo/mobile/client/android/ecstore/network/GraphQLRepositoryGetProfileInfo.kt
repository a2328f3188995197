/*
 * Fetches profile info for the given cookie and returns the raw response.
 */
package com.yahoo.mobile.client.android.ecstore.network

private suspend fun getProfileInfo(cookie: String): Any? {
    return GraphQLRepository.graphQLApi.getProfileInfo(cookie)
}
