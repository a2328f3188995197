/*
 * Builds the app's base OkHttp client from the TLS wrapper's builder, with 10-second connect and
 * read timeouts. Every request on it gets a session header and a custom user agent from an
 * application interceptor. A caller's network interceptor is added only when it is non-null.
 */
package com.yahoo.mobile.client.android.ecauction.network

import com.yahoo.mobile.client.android.libs.ecmix.utils.getCustomUserAgent
import com.yahoo.mobile.client.android.libs.tlscompact.TLSOkHttpClientWrapper
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.threeten.bp.Instant
import java.io.IOException
import java.util.concurrent.TimeUnit

object OkHttpClientFactory {
    @JvmStatic
    fun createHttpClient(networkInterceptor: Interceptor?): OkHttpClient {
        val builder = TLSOkHttpClientWrapper.newBuilder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Requests are immutable, so the interceptor copies this one. header()
                        // replaces rather than appends, so any User-Agent or X-Session-id set
                        // earlier is overwritten.
                        val builder = chain.request().newBuilder()
                        // Session id is the current epoch second in hex
                        builder.header("X-Session-id", Instant.now().epochSecond.toString(16))
                        builder.header("User-Agent", getCustomUserAgent())
                        return chain.proceed(builder.build())
                    }
                })

        if (networkInterceptor != null) {
            builder.addNetworkInterceptor(networkInterceptor)
        }

        return builder.build()
    }
}
