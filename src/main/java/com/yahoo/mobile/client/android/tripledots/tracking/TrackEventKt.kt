/*
 * Holds one package-wide TrackScreen value, null until something assigns it.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

internal var lastScreen: TrackScreen? = null
