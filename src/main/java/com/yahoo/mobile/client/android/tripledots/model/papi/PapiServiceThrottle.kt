/*
 * Throttle details made of action, level and service, each nullable and null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiServiceThrottle(
        val action: String? = null,
        val level: String? = null,
        val service: String? = null
)
