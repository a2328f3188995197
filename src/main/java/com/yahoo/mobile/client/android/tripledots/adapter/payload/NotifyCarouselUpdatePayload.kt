package com.yahoo.mobile.client.android.tripledots.adapter.payload

/**
 * Asks the carousel holder of the channel list to update in place.
 */
object NotifyCarouselUpdatePayload
