package com.yahoo.mobile.client.android.tripledots.network

import okhttp3.OkHttpClient

/**
 * Given by the app in TDSEnvironment's setup: changes the chat's HTTP clients after their defaults are set.
 */
fun interface TDSHttpClientConfiguration {
    fun applyTo(builder: OkHttpClient.Builder)
}
