/*
 * Holds a click event's current position and, in toParamsMap, reports it under the same
 * DURATION_WATCHED key that completion and progress data use.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * @property currentPositionS beacon "Current Position."
 */
data class AdClickBatsData(val currentPositionS: Long): BatsAdData {

    override fun toParamsMap(): Map<String, Any> {
        return mapOf(OathAdAnalytics.DURATION_WATCHED.key to currentPositionS)
    }
}
