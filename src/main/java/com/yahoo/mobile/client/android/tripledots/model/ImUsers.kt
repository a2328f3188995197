package com.yahoo.mobile.client.android.tripledots.model

/**
 * The chat users that a request returned; null when the response held no list.
 */
data class ImUsers(val users: List<TDSImUser>?)
