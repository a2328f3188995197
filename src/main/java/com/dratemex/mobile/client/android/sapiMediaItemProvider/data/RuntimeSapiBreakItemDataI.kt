/*
 * Gives each field of RuntimeSapiBreakItemData a getter and a setter, so a holder can update the
 * values one at a time. All of them are nullable except the view-beacon flag.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.dratemex.mobile.ad.client.model.AdV1

/**
 * Reads and sets the [RuntimeSapiBreakItemData] of a break item.
 */
interface RuntimeSapiBreakItemDataI {
    fun getAd(): AdV1?
    fun setAd(value: AdV1?)
    fun getAdInitializationLatencyMs(): Long?
    fun setAdInitializationLatencyMs(adInitializationLatencyMs: Long?)
    fun getAdResolutionLatencyMs(): Long?
    fun setAdResolutionLatencyMs(adResolutionLatencyMs: Long?)
    fun getNetworkLatencyMs(): Long?
    fun setNetworkLatencyMs(networkLatencyMs: Long?)
    fun getResponseParseTimeMs(): Long?
    fun setResponseParseTimeMs(responseParseTimeMs: Long?)
    fun getRefId(): String?
    fun setRefId(refId: String?)
    /**
     * A plain Boolean, not nullable, matching the data class, where the flag defaults to false.
     */
    fun isAdViewBeaconFired(): Boolean
    fun setAdViewBeaconFired(isFired: Boolean)
}
