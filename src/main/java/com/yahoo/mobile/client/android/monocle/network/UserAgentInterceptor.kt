package com.yahoo.mobile.client.android.monocle.network

import android.content.Context

import com.yahoo.mobile.client.android.monocle.util.NetworkUtils

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor sets the user agent header to the custom value, or the default one,
 * and throws exception if No Network is available.
 */
internal class UserAgentInterceptor(
    private val context: Context,
    private val customUserAgent: String?
) : Interceptor {

    /**
     * A missing network fails the call with IOException, which OkHttp hands back to the caller as
     * an ordinary call failure.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            throw IOException("No Network available!")
        }

        // header() replaces any User-Agent already on the request instead of adding a second one.
        val newRequest = chain.request()
            .newBuilder()
            .header("User-Agent", customUserAgent ?: MonocleApiClient.getDefaultUserAgent())
            .build()

        return chain.proceed(newRequest)
    }
}
