package com.yahoo.mobile.client.android.tripledots.adapter.payload

/**
 * Asks a bubble holder to play its highlight effect.
 */
object HighlightItemPayload
