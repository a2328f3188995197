package com.yahoo.mobile.client.android.monocle.network

import okhttp3.OkHttpClient

/**
 * Lets the host app adjust the search HTTP client after its defaults are set.
 */
interface IMNCHttpClientConfiguration {
    fun applyTo(builder: OkHttpClient.Builder)
}
