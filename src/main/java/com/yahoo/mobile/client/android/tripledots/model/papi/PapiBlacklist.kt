/*
 * Gson reads the JSON key "blacklist" into items, a nullable list.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.annotations.SerializedName

class PapiBlacklist(@SerializedName("blacklist") val items: List<PapiBlacklistItem>? = null)
