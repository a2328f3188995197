/*
 * Requests the store crumb through graphQLCrumb, passing only the cookie and no GraphQL body.
 */
package com.yahoo.mobile.client.android.ecstore.network

suspend fun getStoreCrumb(
    cookie: String
) = gqlRequest { GraphQLRepository.graphQLCrumb.getStoreCrumb(cookie) }
