package com.yahoo.mobile.client.android.ecstore.network

import com.yahoo.mobile.client.android.ecstore.util.suspendCatching

/**
 * Runs one GraphQL request and yields its result; a request that throws (no network, an HTTP error,
 * a malformed body) yields null, as GraphQLRepository's calls do.
 */
suspend inline fun <T> gqlRequest(crossinline request: suspend () -> T?): T? = suspendCatching { request() }
