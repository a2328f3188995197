package com.yahoo.mobile.client.android.libs.ecmix.flipper

import android.content.Context
import okhttp3.Interceptor

/**
 * Sets up the network debugging tool in builds that ship it; FlipperProvider loads the
 * implementation by name.
 */
interface FlipperInitializer {
    fun init(context: Context)

    /** The interceptor that shows network calls in the tool, or null without it. */
    fun createNetworkInterceptor(): Interceptor?
}
