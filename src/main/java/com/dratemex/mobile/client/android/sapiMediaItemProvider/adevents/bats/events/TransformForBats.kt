package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

/**
 * A beacon: its name and its parameters as they are sent.
 */
interface TransformForBats {
    val beaconName: String

    fun transformForBats(): Map<String, Any?>
}
