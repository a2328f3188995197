/*
 * Immutable pair of an id string and a token string.
 */
package com.yahoo.mobile.client.android.tripledots.model

data class TDSEntity(val id: String,
                     val token: String)
