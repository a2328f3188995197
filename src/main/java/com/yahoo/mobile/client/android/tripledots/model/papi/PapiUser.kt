/*
 * Minimal user reference with only an id, which may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiUser(val id: String? = null)
