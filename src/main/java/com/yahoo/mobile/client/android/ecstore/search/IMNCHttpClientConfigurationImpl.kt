package com.yahoo.mobile.client.android.ecstore.search

import com.yahoo.mobile.client.android.libs.ecmix.flipper.FlipperProvider
import com.yahoo.mobile.client.android.monocle.network.IMNCHttpClientConfiguration
import okhttp3.OkHttpClient

/**
 * The search HTTP client's extra setup for debug and dogfood builds (ECStoreApplication sets it only there):
 * the Flipper network interceptor, when the provider gives one.
 */
class IMNCHttpClientConfigurationImpl : IMNCHttpClientConfiguration {
    override fun applyTo(builder: OkHttpClient.Builder) {
        FlipperProvider.createNetworkInterceptor()?.let { builder.addNetworkInterceptor(it) }
    }
}
