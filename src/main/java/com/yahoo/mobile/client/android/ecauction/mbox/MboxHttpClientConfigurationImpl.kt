/*
 * Adjusts the OkHttpClient builder handed in through MboxHttpClientConfiguration. It adds a
 * Flipper network interceptor, but only on debug or beta builds, and leaves other builds
 * untouched.
 */
package com.yahoo.mobile.client.android.ecauction.mbox

import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.flipper.FlipperProvider
import com.yahoo.mobile.client.android.mbox.listener.MboxHttpClientConfiguration
import okhttp3.OkHttpClient

class MboxHttpClientConfigurationImpl : MboxHttpClientConfiguration {
    override fun applyTo(builder: OkHttpClient.Builder) {
        val buildType = ECSuperEnvironment.getBuildType()
        if (buildType.isDebug() || buildType.isBeta()) {
            // createNetworkInterceptor may return null, and in that case nothing is added to the
            // builder.
            FlipperProvider.createNetworkInterceptor()?.let { builder.addNetworkInterceptor(it) }
        }
    }
}
