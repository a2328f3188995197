/*
 * Sends the draft flag as a GraphQL body to the policy announcement query and returns its payload,
 * or null when there is no response.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

internal suspend fun getPolicyAnnouncement(
    includeDraft: String?
) = run {
    val input = GraphQLBodyBuilder()
        .add("includeDraft", includeDraft)
        .build()
    GraphQLRepository.graphQLApi.getDsPolicyAnnouncement(input)
        ?.dsPolicyAnnouncement
}
