/*
 * Builds a GraphQL body holding only the includeDraft value and returns the onboarding store intro
 * response unchanged.
 */
package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.gson.GraphQLBodyBuilder

suspend fun GraphQLRepository.fetchStoreIntro(includeDraft: String) = run {
    val body = GraphQLBodyBuilder()
        .add("includeDraft", includeDraft)
        .build()
    graphQLApi.getOnboardingStoreIntro(body)
}
