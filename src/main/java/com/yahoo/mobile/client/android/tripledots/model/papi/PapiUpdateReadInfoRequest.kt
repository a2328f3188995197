/*
 * Request body that carries the last-read timestamp as a Long.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiUpdateReadInfoRequest(val lastReadUts: Long)
