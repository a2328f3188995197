/*
 * Reads the whole response body as a String, then closes it through use.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import kotlin.io.use
import okhttp3.ResponseBody

internal suspend fun ResponseBody.readAbuseMessage(): String = use { string() }
