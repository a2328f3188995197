/*
 * Maps two optional ad latencies, initialization and resolution, to their analytics keys.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * @property adInitializationLatencyMs beacon "Ad Initialization Latency"
 * @property adResolutionLatencyMs beacon "Ad Resolution Latency"
 */
data class AdOpportunityBatsData(
    val adInitializationLatencyMs: Long?,
    val adResolutionLatencyMs: Long?
): BatsAdData {

    /**
     * mapOf keeps null values, so both keys are always present and an unknown latency shows as
     * null rather than an absent key.
     */
    override fun toParamsMap(): Map<String, Any?> {
        return mapOf(
            OathAdAnalytics.AD_INITIALIZATION_LATENCY_MS.key to adInitializationLatencyMs,
            OathAdAnalytics.AD_RESOLUTION_LATENCY_MS.key to adResolutionLatencyMs
        )
    }
}
