package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * Data specific to ad resolution.
 */
data class AdResolutionBatsData (
        val adResolverErrorCode: Int,
        val adResolverErrorString: String,
        val adResolutionLatencyMs: Long?,
        val networkLatencyMs: Long?,
        val responseParseTimeMs: Long?
) : BatsAdData {
    /**
     * Convert this object to a Map containing keys and values in the Bats schema.
     *
     * @return Object containing key/values specific to ad resolution.
     */
    override fun toParamsMap() = mapOf(
            OathAdAnalytics.AD_RESOLVER_ERROR_CODE.key to adResolverErrorCode,
            OathAdAnalytics.AD_RESOLVER_ERROR_STRING.key to adResolverErrorString,
            OathAdAnalytics.AD_RESOLUTION_LATENCY_MS.key to adResolutionLatencyMs,
            OathAdAnalytics.AD_NETWORK_LATENCY_MS.key to networkLatencyMs,
            OathAdAnalytics.AD_RESPONSE_PARSE_TIME_MS.key to responseParseTimeMs
    )
}
