package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import com.dratemex.mobile.ad.client.model.AdV1
import kotlinx.android.parcel.Parcelize

/**
 * What becomes known about a break item while it is resolved and played: its ad, the latencies of
 * getting it, its reference id and whether its view beacon has been sent.
 */
@Parcelize
data class RuntimeSapiBreakItemData(
    val ad: AdV1? = null,
    val adInitializationLatencyMs: Long? = null,
    val adResolutionLatencyMs: Long? = null,
    val networkLatencyMs: Long? = null,
    val responseParseTimeMs: Long? = null,
    val refId: String? = null,
    val isAdViewBeaconFired: Boolean = false
) : Parcelable
