package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast

/**
 * Fires the tracking URLs of an ad, with the macros of [macroMap] filled in.
 */
interface VastEventProcessor {
    fun fireBeacons(beacons: List<String>, macroMap: Map<String, String>)
}
