package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * @property adAutoPlayLatencyMs beacon "Ad Auto Play Latency"
 * @property adUserClickLatencyMs beacon "Ad User Click Latency"
 */
data class AdDeliveredBatsData(
    val adAutoPlayLatencyMs: Long?,
    val adUserClickLatencyMs: Long?
): BatsAdData {

    /**
     * mapOf keeps null values, so a missing latency is still sent as its key with a null value,
     * not dropped.
     */
    override fun toParamsMap(): Map<String, Any?> {
        return mapOf(
            OathAdAnalytics.AD_APL.key to adAutoPlayLatencyMs,
            OathAdAnalytics.AD_UCL.key to adUserClickLatencyMs
        )
    }
}
