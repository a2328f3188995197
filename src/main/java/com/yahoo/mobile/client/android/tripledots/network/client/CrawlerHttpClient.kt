/*
 * Builds a new OkHttpClient on every invocation, starting from the TLS wrapper's builder and
 * setting ten-second connect and read timeouts.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.libs.tlscompact.TLSOkHttpClientWrapper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

internal object CrawlerHttpClient : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        return TLSOkHttpClientWrapper.newBuilder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }
}
