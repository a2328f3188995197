/*
 * Requests check-in points with the caller's cookie, which may be null, plus four string
 * variables.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun getCheckInPoints(
    dataKey: String,
    property: String,
    insert: String,
    includeDraft: String,
    cookie: String?
) = GraphQLRepository.graphQLApi.getCheckInPoints(
    cookie,
    GraphQLBodyBuilder()
        .add("dataKey", dataKey)
        .add("property", property)
        .add("insert", insert)
        .add("includeDraft", includeDraft)
        .build()
)?.checkIn?.apply {
    // Runs only when checkIn is non-null, and apply then returns that same object.
    sortValidTimestamps()
}
