/*
 * Fetches a store Q&A entry by store id and message id, passes the cookie apart from the body, and
 * unwraps storeQna, giving null if the response is null.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.fetchStoreQna(
    storeId: String,
    msgId: String,
    cookie: String
) = run {
    val body = GraphQLBodyBuilder()
        .add("storeId", storeId)
        .add("msgId", msgId)
        .build()
    graphQLApi.getStoreQna(cookie, body)?.storeQna
}
