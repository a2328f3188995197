/*
 * Packs the total watched duration and the duration since the previous event into a two-entry map
 * keyed by DURATION_WATCHED and DURATION_WATCHED_SINCE_LAST_EVENT.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

data class AdCompletedBatsData(val adWatchedDurationS: Long, val adWatchedDurationSinceLastEventS: Long): BatsAdData {

    override fun toParamsMap(): Map<String, Any> {
        return mapOf(
            OathAdAnalytics.DURATION_WATCHED.key to adWatchedDurationS,
            OathAdAnalytics.DURATION_WATCHED_SINCE_LAST_EVENT.key to adWatchedDurationSinceLastEventS
        )
    }
}
