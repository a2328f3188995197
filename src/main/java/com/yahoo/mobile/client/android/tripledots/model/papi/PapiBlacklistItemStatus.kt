/*
 * Wraps a nullable status code string for a blacklist entry.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiBlacklistItemStatus(val code: String? = null)
