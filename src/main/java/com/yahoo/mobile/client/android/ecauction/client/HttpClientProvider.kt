/*
 * Each call obtains an OkHttpClient from OkHttpClientFactory, passing in a network interceptor
 * that FlipperProvider creates at that moment.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.network.OkHttpClientFactory
import com.yahoo.mobile.client.android.libs.ecmix.flipper.FlipperProvider
import okhttp3.OkHttpClient

val httpClientProvider: () -> OkHttpClient = {
    OkHttpClientFactory.createHttpClient(FlipperProvider.createNetworkInterceptor())
}
