/*
 * Wraps a nullable list of PapiImUser; callers must handle null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiImUserList (
    val users: List<PapiImUser>? = null
)
