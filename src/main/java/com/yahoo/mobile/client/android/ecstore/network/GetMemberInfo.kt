/*
 * Fetches member info for the given cookie string; a null response yields null.
 */
package com.yahoo.mobile.client.android.ecstore.network

suspend fun getMemberInfo(cookie: String) = GraphQLRepository.graphQLApi.getMemberInfo(cookie)?.memberInfo
