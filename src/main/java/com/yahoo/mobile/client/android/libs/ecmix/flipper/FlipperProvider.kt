/*
 * Loads a FlipperInitializer implementation by reflection and delegates to it once init has
 * returned; before that, or when the class is absent, createNetworkInterceptor returns null.
 */
package com.yahoo.mobile.client.android.libs.ecmix.flipper

import android.content.Context

import okhttp3.Interceptor

object FlipperProvider : FlipperInitializer {
    private var flipper: FlipperInitializer? = null

    override fun createNetworkInterceptor(): Interceptor? {
        return flipper?.createNetworkInterceptor()
    }

    override fun init(context: Context) {
        try {
            val initializer = Class.forName("com.yahoo.mobile.client.android.ecmix.flipper.FlipperInitializerImpl").newInstance() as FlipperInitializer
            initializer.init(context)
            // Assigned only after init returns, so an exception from init leaves flipper unset.
            flipper = initializer
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }
}
