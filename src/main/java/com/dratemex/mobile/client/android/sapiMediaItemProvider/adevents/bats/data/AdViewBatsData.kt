package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * Data specific to an ad view.
 */
data class AdViewBatsData(
        val adWatchedDurationS: Long,
        val adWatchedDurationSinceLastEventS: Long
) : BatsAdData {
    /**
     * Convert this object to a Map containing keys and values in the Bats schema.
     *
     * @return Object containing key/values specific to an ad view.
     */
    override fun toParamsMap() = mapOf(
            OathAdAnalytics.DURATION_WATCHED.key to adWatchedDurationS,
            OathAdAnalytics.DURATION_WATCHED_SINCE_LAST_EVENT.key to adWatchedDurationSinceLastEventS
    )
}
