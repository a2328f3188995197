/*
 * Sends the module id, topics and includeDraft, all as strings, in one GraphQL body and returns
 * the topic-list response without unwrapping any field.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.fetchStoreTopicList(
    moduleId: String, topics: String, includeDraft: String
) = run {
    val body = GraphQLBodyBuilder()
        .add("moduleId", moduleId)
        .add("topics", topics)
        .add("includeDraft", includeDraft)
        .build()
    graphQLApi.getStoreTopicList(body)
}
