/*
 * Defines where request credentials come from, and turns any provider into an OkHttp interceptor
 * that stamps them onto each outgoing request.
 */
package com.yahoo.mobile.client.android.tripledots.network

import okhttp3.Interceptor

internal interface ApiCredentialProvider {

    fun getCookie(): String?

    fun getUserAgent(): String

    fun getEntityToken(): String?
}

internal fun ApiCredentialProvider.asInterceptor(): Interceptor {
    return Interceptor { chain ->
        val requestBuilder = chain.request().newBuilder()
            .header("User-Agent", getUserAgent())

        // Cookie and Authorization are added only when non-null, but User-Agent is always set and
        // replaces any earlier value.
        getCookie()?.let { requestBuilder.addHeader("Cookie", it) }
        getEntityToken()?.let { requestBuilder.addHeader("Authorization", "Bearer $it") }

        chain.proceed(requestBuilder.build())
    }
}
