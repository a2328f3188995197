/*
 * Plugs into the tripledots HTTP client setup by changing the OkHttpClient builder it is handed,
 * optionally adding a Flipper network interceptor.
 */
package com.yahoo.mobile.client.android.ecauction.util

import com.yahoo.mobile.client.android.libs.ecmix.flipper.FlipperProvider
import com.yahoo.mobile.client.android.tripledots.network.TDSHttpClientConfiguration

import okhttp3.OkHttpClient

class TripleDotsHttpConfiguration : TDSHttpClientConfiguration {
    override fun applyTo(builder: OkHttpClient.Builder) {
        // The interceptor is added only when the provider returns a non-null one. Otherwise the
        // builder is left unchanged.
        FlipperProvider.createNetworkInterceptor()?.let {
            builder.addNetworkInterceptor(it)
        }
    }
}
