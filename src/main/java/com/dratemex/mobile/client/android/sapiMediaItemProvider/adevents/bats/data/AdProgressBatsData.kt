/*
 * Flattens an ad progress event, the quartile reached and two watched durations, into three
 * analytics entries.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile

data class AdProgressBatsData(
    val quartile: Quartile,
    val adWatchedDurationS: Long,
    val adWatchedDurationSinceLastEventS: Long
): BatsAdData {

    override fun toParamsMap(): Map<String, Any> {
        // The quartile goes out as the string from asPercentageString rather than the Quartile
        // object; both durations stay Long.
        return mapOf(
            OathAdAnalytics.QUARTILE.key to quartile.asPercentageString(),
            OathAdAnalytics.DURATION_WATCHED.key to adWatchedDurationS,
            OathAdAnalytics.DURATION_WATCHED_SINCE_LAST_EVENT.key to adWatchedDurationSinceLastEventS
        )
    }
}
