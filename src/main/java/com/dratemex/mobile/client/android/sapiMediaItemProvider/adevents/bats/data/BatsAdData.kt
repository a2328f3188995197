package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

/**
 * Data of one kind of ad beacon, as the beacon's parameters.
 */
interface BatsAdData {
    fun toParamsMap(): Map<String, Any?>
}
