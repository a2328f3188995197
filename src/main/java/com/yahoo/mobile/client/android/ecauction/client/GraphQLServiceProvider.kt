/*
 * Each call creates a GraphQLService through ApiClient's factory, pointed at the current API
 * environment's GraphQL host.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.network.retrofit.GraphQLService

val graphQLServiceProvider: () -> GraphQLService = {
    ApiClient.retrofitServiceFactory.value.createGraphQLService(AucEnvironment.getApiEnv().graphqlHost)
}
