/*
 * Returns the whole response body as text, read by OkHttp's string().
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import okhttp3.ResponseBody

internal suspend fun ResponseBody.readWssidJson(): String = string()
