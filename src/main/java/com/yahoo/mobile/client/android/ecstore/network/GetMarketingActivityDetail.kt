/*
 * Requests a marketing activity detail from the GraphQL API, using module id, data key and draft
 * flag as body fields.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

/**
 * includeDraft is sent as the given string without conversion; a null response makes the call
 * return null.
 */
suspend fun getMarketingActivityDetail(moduleId: String, dataKey: String, includeDraft: String) =
    GraphQLRepository.graphQLApi.getMarketingActivityDetail(
        GraphQLBodyBuilder().add("moduleId", moduleId)
            .add("dataKey", dataKey).add("includeDraft", includeDraft).build()
    )?.marketingActivityDetail
