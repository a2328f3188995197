package com.yahoo.mobile.client.android.tripledots.adapter.payload

/**
 * Asks a video bubble holder to let go of the player.
 */
class DetachVideoPlayerPayload
