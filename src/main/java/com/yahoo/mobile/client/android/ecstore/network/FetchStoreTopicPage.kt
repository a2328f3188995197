/*
 * Fetches a single topic page by its topic string and returns the page field, or null if there is
 * no response.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.fetchStoreTopicPage(topic: String) = run {
    val body = GraphQLBodyBuilder()
        .add("topic", topic)
        .build()

    graphQLApi.getStoreTopicPage(body)?.page
}
